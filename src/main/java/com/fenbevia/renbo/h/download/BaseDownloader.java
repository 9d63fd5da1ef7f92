/*
 * Static helpers for HTTP requests: open a connection, append parameters to a URL for a GET, build
 * a query string for logging, and derive a cache key. buildCacheKey is buildUrl without encoding,
 * so the key changes with the order of the parameters.
 */
package com.fenbevia.renbo.h.download;

import com.fenbevia.renbo.bean.RequestParam;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * <p>描述：HTTP连接与地址拼接的公共方法</p>
 */
public class BaseDownloader {

    /**
     * The cast holds for http and https URLs; any other scheme makes it throw ClassCastException.
     */
    public static HttpURLConnection openConnection(String url) throws IOException {
        return (HttpURLConnection) new URL(url).openConnection();
    }

    /**
     * 拼接GET参数：url?k=v&k2=v2，没有参数时不加"?"
     *
     * @param encode 是否对参数做UTF-8 URL编码
     */
    public static String buildUrl(String url, List<RequestParam> params, boolean encode) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        // A URL that already has a query gets & instead: a?x=1 with k=v gives a?x=1&k=v.
        sb.append(url.contains("?") ? '&' : '?');
        boolean first = true;
        for (RequestParam param : params) {
            if (!first) {
                sb.append('&');
            }
            first = false;
            // With encoding, a b becomes a+b and a null name or value becomes empty; without it, a
            // null is appended as the text null.
            sb.append(encode ? encode(param.getName()) : param.getName())
                    .append('=')
                    .append(encode ? encode(param.getValue()) : param.getValue());
        }
        return sb.toString();
    }

    /**
     * 仅用于日志：参数拼成查询串，文件类参数的值是文件名
     */
    public static String buildQuery(String url, List<RequestParam> params) {
        if (params == null || params.isEmpty()) {
            return "";
        }
        // Only the query part is returned, starting with ? or &, never the URL itself, and its
        // values are never encoded.
        StringBuilder sb = new StringBuilder(url.contains("?") ? "&" : "?");
        boolean first = true;
        for (RequestParam param : params) {
            if (!first) {
                sb.append('&');
            }
            first = false;
            sb.append(param.getName()).append('=').append(param.getValue());
        }
        return sb.toString();
    }

    public static String buildCacheKey(String url, List<RequestParam> params) {
        return buildUrl(url, params, false);
    }

    private static String encode(String s) {
        try {
            // UTF-8 is a charset every Java platform must support, so the catch is not expected to
            // run.
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }
}
