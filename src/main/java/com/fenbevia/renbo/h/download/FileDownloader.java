/*
 * Downloads an HTTP resource with HttpURLConnection and streams its body in chunks to an optional
 * ProgressListener. The three public flows share one pattern: open the connection, set 15-second
 * connect and read timeouts, check the status code, refuse a body of unknown length, then let
 * transferStream pump the bytes. The list-taking overloads first combine the base address and
 * parameters with the inherited buildUrl. Failures reach the caller as RuntimeException with a
 * user-facing message wrapping the cause, and a non-null listener is closed in a finally block, so
 * it owns whatever output it writes.
 */
package com.fenbevia.renbo.h.download;

import com.fenbevia.renbo.bean.ApiResult;
import com.fenbevia.renbo.bean.RequestParam;
import com.fenbevia.renbo.util.Logger;
import com.fenbevia.renbo.util.download.ProgressListener;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.List;
import java.util.Locale;

/**
 * description：文件下载
 *
 */
public class FileDownloader extends BaseDownloader {

    /**
     * Builds the address with buildUrl (passing true) and hands it to downloadFile, so it has the
     * same errors and the same listener closing.
     */
    public static void downloadFiles(String baseUrl, List<RequestParam> params, ProgressListener progressListener) throws RuntimeException {
        downloadFile(buildUrl(baseUrl, params, true), progressListener);
    }
    /**
     * 文件下载功能
     * @param url       下载的地址
     * @param listener 监听下载数量的变化, 如果不需要了解实时下载的数量,可以设置为null
     */
    public static void downloadFile(String url,ProgressListener listener) throws RuntimeException {
        Logger.log("http_download_url ： " + url);

        try {
            URL u = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) u.openConnection();
            // without timeouts a stalled connection would block the download for ever
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            // Only an exact 200 streams the body; any other code, 206 included, ends in the
            // exception below.
            if(conn.getResponseCode() == 200){

                // getContentLength returns -1 when the length is unknown, as with chunked
                // responses, or too large for an int, so such downloads are refused.
                int length = conn.getContentLength();
                if(length < 0){
                    throw new RuntimeException("下载文件的长度不合法!");
                }

                transferStream(conn ,listener,1024*100);

            }else{
                throw new RuntimeException(String.format(Locale.CHINA,"请求失败,状态码 : %d", conn.getResponseCode()));
            }

        }catch (SocketTimeoutException e) {
            // SocketTimeoutException and MalformedURLException are subclasses of IOException, so
            // they must be caught before the IOException clause or their messages would never be
            // used.
            throw new RuntimeException("网速不给力，请稍后再访问", e);
        } catch (MalformedURLException e) {
            throw new RuntimeException("请求地址格式不正确", e);
        } catch (IOException e) {
            throw new RuntimeException("网络不给力，请检查网络设置", e);
        } finally {
            // This runs on success, on a bad status and after an exception, so close does not
            // mean the file arrived; a failed close fails the download.
            if(listener != null){
                try {
                    listener.close();
                } catch (IOException e) {
                    throw new RuntimeException(e.getMessage(), e);
                }
            }
        }
    }

    /**
     * Like downloadFile, except that a status other than 200 is not an error: it is returned in an
     * ApiResult so the caller can inspect it.
     */
    public static ApiResult downloadFileStatus(String url,ProgressListener listener) throws RuntimeException {
        Logger.log("http_download_url ： " + url);

        ApiResult result;
        try {
            URL u = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) u.openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            int responseCode = conn.getResponseCode();
            if(responseCode == 200){

                int length = conn.getContentLength();
                if(length < 0){
                    throw new RuntimeException("下载文件的长度不合法!");
                }

                transferStream(conn ,listener,1024*100);

            }
            // A 404, for example, yields ApiResult(url, "", 404) with nothing passed to the
            // listener.
            result = new ApiResult(url,"",responseCode);

        }catch (SocketTimeoutException e) {
            throw new RuntimeException("网速不给力，请稍后再访问", e);
        } catch (MalformedURLException e) {
            throw new RuntimeException("请求地址格式不正确", e);
        } catch (IOException e) {
            throw new RuntimeException("网络不给力，请检查网络设置", e);
        } finally {
            if(listener != null){
                try {
                    listener.close();
                } catch (IOException e) {
                    throw new RuntimeException(e.getMessage(), e);
                }
            }
        }
        return result;
    }

    /**
     * 文件断点续传,实现原理： 设置文件下载的开始位置
     * @param baseUrl       与 params 一起拼成下载的地址
     * @param startPosition 文件下载的开始位置
     * @param progressListener 监听下载数量的变化, 如果不需要了解实时下载的数量,可以设置为null
     */
    public static ApiResult resumeDownloads(String baseUrl, List<RequestParam> params, long startPosition, ProgressListener progressListener) throws RuntimeException{
        return resumeDownload(buildUrl(baseUrl, params, true), startPosition, progressListener);
    }

    /**
     * 文件断点续传,实现原理： 设置文件下载的开始位置
     * @param url       下载的地址
     * @param listener 监听下载数量的变化, 如果不需要了解实时下载的数量,可以设置为null
     */
    public static ApiResult resumeDownload(String url, long startPosition, ProgressListener listener) throws RuntimeException{
        Logger.log("http_download_url ： " + url);

        ApiResult result;
        try {
            URL u = new URL(url);
            //conn 继承URLConnection 对象
            HttpURLConnection conn = (HttpURLConnection) u.openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            //Range 用于请求头中，指定第一个字节的位置和最后一个字节的位置，一般格式：Range:(unit=first byte pos)-[last byte pos]
            conn.setRequestProperty("Range","bytes=" + startPosition + "-");

            int responseCode = conn.getResponseCode();
            // A 200 means the server ignored Range and sends the file from its first byte, so it
            // is streamed only when the download starts at byte 0.
            if(responseCode == HttpURLConnection.HTTP_OK && startPosition > 0){
                throw new RuntimeException("服务器不支持断点续传");
            }
            // For 206, Content-Length counts only the remaining bytes: resuming at 5000 of a
            // 12000-byte file gives 7000, and that is the totalLength the listener sees.
            if(responseCode == HttpURLConnection.HTTP_PARTIAL || responseCode == HttpURLConnection.HTTP_OK){

                int length = conn.getContentLength();
                if(length < 0){
                    throw new RuntimeException("下载文件的长度不合法!");
                }

                // Uses a 400 KB buffer, four times the 100 KB the other methods use.
                transferStream(conn ,listener,409600);

            }
            // Other codes, such as 416 when startPosition is past the end of the file, are
            // returned rather than thrown.
            result = new ApiResult(url,"",responseCode);
        }catch (SocketTimeoutException e) {
            throw new RuntimeException("网速不给力，请稍后再访问", e);
        } catch (MalformedURLException e) {
            throw new RuntimeException("请求地址格式不正确", e);
        } catch (IOException e) {
            // Unlike the other methods, this keeps the cause's own message instead of the generic
            // network text.
            throw new RuntimeException(e.getMessage(), e);
        } finally {
            if(listener != null){
                try {
                    listener.close();
                } catch (IOException e) {
                    throw new RuntimeException(e.getMessage(), e);
                }
            }
        }

        return result;
    }

    /**
     * 传输下载流
     */
    private static void transferStream(HttpURLConnection conn ,ProgressListener listener,int bufferSize) throws IOException {
        InputStream is = conn.getInputStream();
        // Callers have already rejected a negative length, so this is the body size reported to
        // the listener on every chunk.
        long totalLength = conn.getContentLength();
        byte[] buffer = new byte[bufferSize];
        int len = 0;
        try {
            // A read can return fewer bytes than the buffer holds, so only len bytes are passed
            // on; older bytes past len are never forwarded. With no listener, the body is still
            // read to the end and discarded.
            while ( ( len = is.read(buffer) ) != -1){
                if(listener != null){
                    listener.write(buffer, 0,len, totalLength);
                }
            }
        } finally {
            // Closes the stream even when listener.write throws.
            is.close();
        }
    }

}
