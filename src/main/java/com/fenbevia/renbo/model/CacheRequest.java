/*
 * Feeds a CacheableRequest's cached body back into that request as a result. buildResult calls
 * loadFromCache, which asks the CacheReader for the request's cache key and, for a non-empty body,
 * parses it through the request's buildResponse as code 200 with the cache's type. Otherwise it
 * returns null. setResult passes a non-null result to the request's dispatchResult.
 */
package com.fenbevia.renbo.model;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.fenbevia.renbo.annotation.NoInitCacheRequest;
import com.fenbevia.renbo.bean.ParsedResponse;
import com.fenbevia.renbo.bean.CacheOption;
import com.fenbevia.renbo.exception.CodedException;
import com.fenbevia.renbo.util.Logger;

import java.net.HttpURLConnection;
import java.util.Locale;

public class CacheRequest<T> extends BaseModel {

    private CacheableRequest<T> request;

    private CacheReader cacheReader;

    @Override
    protected void setResult(Object result) {
        deliverResult((ParsedResponse<T>) result);
    }

    @Override
    protected Object buildResult() {
        return loadFromCache();
    }

    public CacheRequest(CacheableRequest<T> request, CacheReader cacheReader) {
        this.request = request;
        this.cacheReader = cacheReader;
    }

    @Override
    protected void notifyListeners() {
    }

    protected ParsedResponse<T> loadFromCache() {
        ParsedResponse<T> response = null;
        // Classes marked NoInitCacheRequest skip the cache read and produce a null result.
        if (!request.getClass().isAnnotationPresent(NoInitCacheRequest.class)) {

            String cacheUrl = request.getCacheKey();
            CacheOption option = null;
            // Without a reader, option stays null and nothing is loaded.
            if (cacheReader != null) {
                option = cacheReader.readCache(cacheUrl);
            }

            // Logged only when logging is enabled; a missing entry logs an empty body.
            if (Logger.enabled) {
                String cacheMsg = option == null ? "" : option.getBody();
                Logger.debug("http_cache", String.format(Locale.CHINA, "url : %1$s --------- load cache : %2$s", cacheUrl, cacheMsg));
            }

            // 解析有缓存
            if (option != null && !TextUtils.isEmpty(option.getBody())) {
                // A cached body is parsed as if it were a fresh 200 answer but tagged with its
                // cache type, so parsed listeners can tell it from network data.
                response = request.buildResponse(option.getBody(), HttpURLConnection.HTTP_OK, option.getCacheType());
            }
        }
        return response;
    }

    protected void deliverResult(ParsedResponse<T> response) {
        // Null means nothing was cached, and no listener is called.
        if (response != null) {
            try {
                request.dispatchResult(response);
            } catch (CodedException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Returns null when nothing is stored for the key.
     */
    public interface CacheReader {
        @Nullable
        CacheOption readCache(String url);
    }
}
