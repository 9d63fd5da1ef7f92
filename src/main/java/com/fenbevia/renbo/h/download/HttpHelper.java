/*
 * Sends HTTP requests through connections from BaseDownloader.openConnection and turns each
 * response into a result object. Every public method follows the same path: set timeouts, caching
 * and method, apply caller headers, write a body where the method has one, read the status, pick
 * the normal or error stream with getResponseStream, join the body lines, log through logResult
 * and return. post and put send a JSON string as the body, postMultipart streams a
 * multipart/form-data body built from RequestParam entries, and get and delete put parameters into
 * the URL and also return the ETag header. Timeouts, malformed URLs and other I/O failures are
 * rethrown as RuntimeException with a user-facing message and the original exception as cause.
 */
package com.fenbevia.renbo.h.download;

import com.fenbevia.renbo.bean.ExtendedItem;
import com.fenbevia.renbo.bean.ApiResult;
import com.fenbevia.renbo.bean.RequestParam;
import com.fenbevia.renbo.exception.MessageException;
import com.fenbevia.renbo.util.Logger;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.Locale;

/**
 * All members are static and the class declares no fields, so separate calls share no state here.
 */
public final class HttpHelper {

    /**
     * The params string is the request body, not a query: it is appended to urlStr only for the
     * logged and returned URL, while the connection opens on urlStr alone. For example, urlStr
     * "base" and params "{\"k\":1}" log "base{\"k\":1}" but post to "base".
     */
    public static ApiResult post(String urlStr, List<RequestParam> headers, String params) throws RuntimeException {

        String urlString = urlStr + params;
        Logger.log("http_post_url : ", urlString);

        try {
            HttpURLConnection httpConn = BaseDownloader.openConnection(urlStr);
            // Both timeouts are 15000 ms, that is 15 seconds; expiry raises
            // SocketTimeoutException, which the first catch below maps to its own message.
            httpConn.setReadTimeout(15000);
            httpConn.setConnectTimeout(15000);
            httpConn.setUseCaches(false);
            httpConn.setDoInput(true);
            // doOutput must be true before getOutputStream is called, or the connection will not
            // hand out an output stream.
            httpConn.setDoOutput(true);
            httpConn.setRequestMethod("POST");

            // Caller headers go first and are added, not set, so a caller value for Connection,
            // Accept-Charset, User-Agent or Content-Type is sent alongside the defaults below
            // rather than replaced.
            if (headers != null && !headers.isEmpty()) {
                for (RequestParam header : headers) {
                    httpConn.addRequestProperty(header.getName(), header.getValue());
                }
            }
            httpConn.addRequestProperty("Connection", "Keep-Alive");
            httpConn.addRequestProperty("Accept-Charset", "UTF-8");
            // Cache-Control uses setRequestProperty, so it overwrites any Cache-Control the caller
            // supplied with no-cache.
            httpConn.setRequestProperty("Cache-Control", "no-cache");
            httpConn.addRequestProperty("User-Agent", "Mozilla/5.0(Linux;U;Android 4.4.2;en-us;Nexus 5) AppleWebKit/553.1" +
                    "(KHTML,like Gecko) Version/4.0 Mobile Safari/533.1");
            httpConn.addRequestProperty("Content-Type", "application/json; charset=UTF-8");

            // Writing and closing the body must happen before getResponseCode, because once the
            // response is read the request can no longer take a body. params must not be null
            // here; its UTF-8 bytes go out between two CRLFs, so the body is four bytes longer
            // than the encoded JSON.
            DataOutputStream output = new DataOutputStream(httpConn.getOutputStream());
            output.writeBytes("\r\n");
            output.write(params.getBytes("UTF-8"));
            output.writeBytes("\r\n");

            output.flush();
            output.close();

            // getResponseCode sends the request if it has not gone yet and blocks until the status
            // line arrives.
            final int responseCode = httpConn.getResponseCode();
            InputStream is = getResponseStream(responseCode, httpConn);
            // A non-2xx reply with no error body gives null; an empty stream takes its place so
            // the read loop below yields an empty string.
            if (is == null) {
                is = new ByteArrayInputStream("".getBytes());
            }

            // readLine strips line terminators, so a multi-line body comes back joined with no
            // separator; "a\nb" becomes "ab".
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            String line;
            StringBuilder sb = new StringBuilder(30);
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            String result = sb.toString();
            logResult("http_post_result： ", responseCode, result, urlStr);
            // The returned URL is urlStr plus params, matching the log, not the address that was
            // actually requested.
            return new ApiResult(urlString, result, responseCode);
        } catch (SocketTimeoutException e) {
            throw new RuntimeException("网速不给力，请稍后再访问", e);
        } catch (MalformedURLException e) {
            throw new RuntimeException("请求地址格式不正确", e);
        } catch (IOException e) {
            throw new RuntimeException("网络不给力，请检查网络设置", e);
        }
    }

    /**
     * BaseDownloader.buildUrl folds the parameters into the URL and the connection opens on that
     * full URL, so here the logged and returned URL is the one requested.
     */
    public static ExtendedItem get(String urlStr, List<RequestParam> headers, List<RequestParam> params) throws RuntimeException {

        String url = BaseDownloader.buildUrl(urlStr, params, true);
        Logger.log("http_get_url : ", url);

        try {
            HttpURLConnection httpConn = BaseDownloader.openConnection(url);
            httpConn.setReadTimeout(15000);
            httpConn.setConnectTimeout(15000);
            // Unlike the other methods, caching is allowed here, so an installed response cache
            // may answer this request.
            httpConn.setUseCaches(true);
            httpConn.setDoInput(true);
            // doOutput stays false; setting it true would make the connection turn this GET into a
            // POST.
            httpConn.setDoOutput(false);
            httpConn.setRequestMethod("GET");

            // Headers here are set rather than added, so when a name repeats in the list only its
            // last value is sent.
            if (headers != null && !headers.isEmpty()) {
                for (RequestParam header : headers) {
                    httpConn.setRequestProperty(header.getName(), header.getValue());
                }
            }

            final int responseCode = httpConn.getResponseCode();
            InputStream is = getResponseStream(responseCode, httpConn);
            if (is == null) {
                is = new ByteArrayInputStream("".getBytes());
            }

            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            String line;
            StringBuilder sb = new StringBuilder(30);
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            String result = sb.toString();
            logResult("http_get_result： ", responseCode, result, url);
            // The ETag is read after the body; getHeaderField returns null when the server sent
            // none, and that null is passed on in the ExtendedItem.
            String eTag = httpConn.getHeaderField("ETag");
            return new ExtendedItem(url, result, responseCode, eTag);
        } catch (SocketTimeoutException e) {
            throw new RuntimeException("网速不给力，请稍后再访问", e);
        } catch (MalformedURLException e) {
            throw new RuntimeException("请求地址格式不正确", e);
        } catch (IOException e) {
            throw new RuntimeException("网络不给力，请检查网络设置", e);
        }
    }

    /**
     * buildQuery's output is used only for the logged and returned URL; the request itself goes to
     * urlStr, with every parameter sent as a part of the multipart body.
     */
    public static ApiResult postMultipart(String urlStr, List<RequestParam> headers, List<RequestParam> params) {

        String query = BaseDownloader.buildQuery(urlStr, params);
        String urlString = urlStr + query;
        Logger.log("http_post_url : ", urlString);

        try {
            HttpURLConnection httpConn = BaseDownloader.openConnection(urlStr);
            // Timeouts are 60000 ms here, four times the 15 seconds used by the other methods.
            httpConn.setReadTimeout(60000);
            httpConn.setConnectTimeout(60000);
            httpConn.setUseCaches(false);
            httpConn.setDoInput(true);
            httpConn.setDoOutput(true);
            httpConn.setRequestMethod("POST");

            if (headers != null && !headers.isEmpty()) {
                for (RequestParam header : headers) {
                    httpConn.addRequestProperty(header.getName(), header.getValue());
                }
            }
            httpConn.addRequestProperty("Connection", "Keep-Alive");
            httpConn.addRequestProperty("Accept-Charset", "UTF-8");
            httpConn.setRequestProperty("Cache-Control", "no-cache");
            httpConn.addRequestProperty("User-Agent", "Mozilla/5.0(Linux;U;Android 4.4.2;en-us;Nexus 5) AppleWebKit/553.1" +
                    "(KHTML,like Gecko) Version/4.0 Mobile Safari/533.1");
            // The boundary in this header must match, character for character, the one written
            // before each part and in the closing line; changing one without the others leaves the
            // server unable to split the parts.
            httpConn.addRequestProperty("Content-Type", "multipart/form-data; boundary=***********************");

            DataOutputStream output = new DataOutputStream(httpConn.getOutputStream());
            // With null or empty params no part is written, and the body holds only the closing
            // delimiter.
            if (params != null && !params.isEmpty()) {
                // len is shared by the FILE_ and INPUT_STREAM_ copy loops.
                int len;
                for (RequestParam param : params) {
                    // Each part starts with CRLF, two dashes, the boundary and CRLF; before the
                    // first part that leading CRLF falls in the preamble, which multipart parsers
                    // ignore, and before later parts it ends the previous part's content.
                    output.writeBytes("\r\n--***********************\r\n");

                    switch (param.getType()) {

                        // TEXT_ parts carry the value as UTF-8 text labelled as JSON; the blank
                        // line made by the double CRLF separates the part headers from the
                        // content.
                        case TEXT_:
                            output.write(("Content-Disposition: form-data; name=\"" + param.getName() + "\"\r\n")
                                    .getBytes("UTF-8"));
                            output.write("Content-Type: application/json; charset=UTF-8\r\n".getBytes("UTF-8"));
                            output.write("Content-Transfer-Encoding: 8bit\r\n\r\n".getBytes("UTF-8"));
                            output.write(param.getValue().getBytes("UTF-8"));
                            break;

                        // FILE_ parts use the value as the filename and copy the file from getFile
                        // in 102400-byte (100 KiB) chunks; the finally closes the file even when a
                        // write fails, and that IOException then reaches the catch below.
                        case FILE_:
                            output.write(("Content-Disposition: form-data; name=\"" + param.getName()
                                    + "\"; filename=\"" + param.getValue() + "\"\r\n").getBytes("UTF-8"));
                            output.write("Content-Type: application/octet-stream\r\n".getBytes("UTF-8"));
                            output.write("Content-Transfer-Encoding: binary\r\n\r\n".getBytes("UTF-8"));

                            FileInputStream fis = new FileInputStream(param.getFile());
                            byte[] buff = new byte[1024 * 100];
                            try {
                                while ((len = fis.read(buff)) != -1) {
                                    output.write(buff, 0, len);
                                }
                            } finally {
                                fis.close();
                            }
                            break;

                        // BYTE_ARRAY_ parts have the body object write itself straight into the
                        // connection's output stream, using the same part headers as a file.
                        case BYTE_ARRAY_:
                            output.write(("Content-Disposition: form-data; name=\"" + param.getName()
                                    + "\"; filename=\"" + param.getValue() + "\"\r\n").getBytes("UTF-8"));
                            output.write("Content-Type: application/octet-stream\r\n".getBytes("UTF-8"));
                            output.write("Content-Transfer-Encoding: binary\r\n\r\n".getBytes("UTF-8"));
                            param.getBody().writeTo(output);
                            break;

                        // INPUT_STREAM_ parts copy the supplied stream in the same 100 KiB chunks
                        // and close it afterwards, so the caller cannot read that stream again.
                        case INPUT_STREAM_:
                            output.write(("Content-Disposition: form-data; name=\"" + param.getName()
                                    + "\"; filename=\"" + param.getValue() + "\"\r\n").getBytes("UTF-8"));
                            output.write("Content-Type: application/octet-stream\r\n".getBytes("UTF-8"));
                            output.write("Content-Transfer-Encoding: binary\r\n\r\n".getBytes("UTF-8"));

                            InputStream is = param.getStream().getInputStream();
                            byte[] blocks = new byte[1024 * 100];
                            try {
                                while ((len = is.read(blocks)) != -1) {
                                    output.write(blocks, 0, len);
                                }
                            } finally {
                                is.close();
                            }
                            break;
                    }
                }
            }

            // The closing delimiter adds two dashes after the boundary and is written even when no
            // part was sent.
            output.writeBytes("\r\n--***********************--\r\n");

            output.flush();
            output.close();

            final int responseCode = httpConn.getResponseCode();
            InputStream is = getResponseStream(responseCode, httpConn);
            if (is == null) {
                is = new ByteArrayInputStream("".getBytes());
            }

            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            String line;
            StringBuilder sb = new StringBuilder(30);
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            String result = sb.toString();
            logResult("http_post_result： ", responseCode, result, urlStr);
            return new ApiResult(urlString, result, responseCode);
        } catch (SocketTimeoutException e) {
            throw new RuntimeException("网速不给力，请稍后再访问", e);
        } catch (MalformedURLException e) {
            throw new RuntimeException("请求地址格式不正确", e);
        } catch (IOException e) {
            throw new RuntimeException("网络不给力，请检查网络设置", e);
        } catch (MessageException e) {
            throw new RuntimeException("获取的参数类型不匹配", e);
        }
    }

    /**
     * Works like post except for the PUT method and the log tag: the JSON string is the body, and
     * urlStr plus params appears only in the log and the returned URL.
     */
    public static ApiResult put(String urlStr, List<RequestParam> headers, String params) throws RuntimeException {

        String urlString = urlStr + params;
        Logger.log("http_put_url : ", urlString);

        try {

            HttpURLConnection httpConn = BaseDownloader.openConnection(urlStr);
            httpConn.setReadTimeout(15000);
            httpConn.setConnectTimeout(15000);
            httpConn.setUseCaches(false);
            httpConn.setDoInput(true);
            httpConn.setDoOutput(true);
            httpConn.setRequestMethod("PUT");

            if (headers != null && !headers.isEmpty()) {
                for (RequestParam header : headers) {
                    httpConn.addRequestProperty(header.getName(), header.getValue());
                }
            }
            httpConn.addRequestProperty("Connection", "Keep-Alive");
            httpConn.addRequestProperty("Accept-Charset", "UTF-8");
            httpConn.setRequestProperty("Cache-Control", "no-cache");
            httpConn.addRequestProperty("User-Agent", "Mozilla/5.0(Linux;U;Android 4.4.2;en-us;Nexus 5) AppleWebKit/553.1" +
                    "(KHTML,like Gecko) Version/4.0 Mobile Safari/533.1");
            httpConn.addRequestProperty("Content-Type", "application/json; charset=UTF-8");

            DataOutputStream output = new DataOutputStream(httpConn.getOutputStream());
            output.writeBytes("\r\n");
            output.write(params.getBytes("UTF-8"));
            output.writeBytes("\r\n");

            output.flush();
            output.close();

            final int responseCode = httpConn.getResponseCode();
            InputStream is = getResponseStream(responseCode, httpConn);
            if (is == null) {
                is = new ByteArrayInputStream("".getBytes());
            }

            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            String line;
            StringBuilder sb = new StringBuilder(30);
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            String result = sb.toString();
            logResult("http_put_result： ", responseCode, result, urlStr);
            return new ApiResult(urlString, result, responseCode);
        } catch (SocketTimeoutException e) {
            throw new RuntimeException("网速不给力，请稍后再访问", e);
        } catch (MalformedURLException e) {
            throw new RuntimeException("请求地址格式不正确", e);
        } catch (IOException e) {
            throw new RuntimeException("网络不给力，请检查网络设置", e);
        }
    }

    /**
     * Mirrors get with the DELETE method: parameters travel in the URL and no body is written.
     * Unlike get, caching is off, and headers are added rather than set, so a repeated name sends
     * every value.
     */
    public static ExtendedItem delete(String urlStr, List<RequestParam> headers, List<RequestParam> params) throws RuntimeException {

        String url = BaseDownloader.buildUrl(urlStr, params, true);
        Logger.log("http_delete_url: ", url);

        try {
            HttpURLConnection httpConn = BaseDownloader.openConnection(url);
            httpConn.setReadTimeout(15000);
            httpConn.setConnectTimeout(15000);
            httpConn.setUseCaches(false);
            httpConn.setDoInput(true);
            httpConn.setDoOutput(false);
            httpConn.setRequestMethod("DELETE");

            if (headers != null && !headers.isEmpty()) {
                for (RequestParam header : headers) {
                    httpConn.addRequestProperty(header.getName(), header.getValue());
                }
            }

            StringBuilder sb = new StringBuilder(30);
            BufferedReader reader;
            String result, line;
            final int responseCode = httpConn.getResponseCode();
            InputStream is = getResponseStream(responseCode, httpConn);
            if (is == null) {
                is = new ByteArrayInputStream("".getBytes());
            }
            reader = new BufferedReader(new InputStreamReader(is));
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            result = sb.toString();

            logResult("http_delete_result： ", responseCode, result, url);
            // The ETag, or null when it is absent, is returned as in get.
            String eTag = httpConn.getHeaderField("ETag");

            return new ExtendedItem(url, result, responseCode, eTag);
        } catch (SocketTimeoutException e) {
            throw new RuntimeException("网速不给力，请稍后再访问", e);
        } catch (MalformedURLException e) {
            throw new RuntimeException("请求地址格式不正确", e);
        } catch (IOException e) {
            throw new RuntimeException("网络不给力，请检查网络设置", e);
        }
    }

    /**
     * Every 2xx status, 201 and 204 included, reads the normal input stream; other statuses go to
     * the error stream. HttpURLConnection returns null there when the server sent no error body,
     * so callers must handle null.
     */
    public static InputStream getResponseStream(int responseCode, HttpURLConnection conn) throws IOException {
        // Integer division groups statuses by hundreds: 299 / 100 is 2 and reads the input stream,
        // while 304 / 100 is 3 and goes to the error stream.
        if (responseCode / 100 == 2) {
            return conn.getInputStream();
        } else {
            return conn.getErrorStream();
        }
    }

    /**
     * The string is formatted only when Logger.enabled is true, so with logging off no string
     * holding the whole body is built. The positional specifiers fix the order as code, body, URL;
     * for example 200, "ok" and "u" give "responseCode : 200, result : ok, url : u".
     */
    private static void logResult(String tag, int responseCode, String result, String url) {
        if (Logger.enabled) {
            Logger.log(tag, String.format(Locale.CHINA, "responseCode : %1$d, result : %2$s, url : %3$s",
                    responseCode, result, url));
        }
    }
}
