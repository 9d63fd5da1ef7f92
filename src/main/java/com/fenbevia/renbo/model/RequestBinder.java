/*
 * Gives a CacheableRequest a two-level cache: a shared in-memory LRU of response bodies and
 * CacheStore as the persistent layer. The constructor registers the binder on the request as its
 * completion, session and parsed listener. onTaskStart starts a CacheRequest that reads through
 * readCache, checking memory first and then CacheStore. onParsed stores each successful fresh body
 * in both layers and cancels any cache read in progress. ETags are kept in CacheStore under the
 * same cache key.
 */
package com.fenbevia.renbo.model;

import android.support.annotation.Nullable;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.fenbevia.renbo.app.AppManager;
import com.fenbevia.renbo.bean.ParsedResponse;
import com.fenbevia.renbo.bean.CacheOption;
import com.fenbevia.renbo.bean.CacheType;
import com.fenbevia.renbo.data.CacheStore;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;

/**
 * 提供基础的缓存
 * 两层缓存
 */
public class RequestBinder<T, P extends CacheableRequest<T>> implements SessionListener,
        AbstractApiRequest.CompletionListener, ParsedApiRequest.ParsedListener<T>,
        CacheRequest.CacheReader {

    /**
     * Holds at most 12 bodies keyed by the cache key's hashCode (URL and params). Weak references
     * let the collector drop a body while its key stays.
     */
    private static LruCache<Integer, Reference<String>> memoryCache = new LruCache<>(12);
    /**
     * 清空内存中的缓存（退出登录时，避免下一个账号看到上一个账号的数据）
     */
    public static void clearMemoryCache() {
        memoryCache.evictAll();
    }

    protected P request;
    private CacheRequest<T> cacheRequest;

    public RequestBinder(P request) {
        request.addCompletionListener(this);
        request.addSessionListener(this);
        request.addParsedListener(this);
        this.request = request;
    }


    @Override
    public void onParsed(String body, ParsedResponse<T> response, CacheType cacheType) {
        if (response.getCode() == HttpURLConnection.HTTP_OK) {

            // LRU hits are already in memory, so nothing is stored. DATABASE hits are copied only
            // to memory, and fresh NONE bodies go to both layers.
            switch (cacheType) {
                case LRU:
                    return;
                case DATABASE:
                    break;
                case NONE:
                    // A cached body still being read must not replace this fresh result.
                    if (cacheRequest != null) cacheRequest.cancel();
                    // The ETag is stored empty here; saveCache sets it separately.
                    CacheStore.getInstance().putCache(request.getCacheKey(), body, "", response.getCode());
                    break;
            }
            // Keyed by hashCode, so two cache keys with equal hashes share one memory slot.
            memoryCache.put(request.getCacheKey().hashCode(), new WeakReference<>(body));
        }
    }


    @Override
    public void onTaskStart() {
        loadCache();
    }

    @Override
    public void onTaskEnd() {
    }

    @Override
    public void onSessionFail(String message, int code) {

    }

    @Nullable
    @Override
    public CacheOption readCache(String cacheKey) {
        CacheOption cacheOption;
        // A body whose weak reference was cleared falls through to CacheStore, just like a miss.
        Reference<String> refBody = memoryCache.get(cacheKey.hashCode());
        String body = refBody == null ? null : refBody.get();
        if (body != null) {
            cacheOption = new CacheOption(cacheKey, body, CacheType.LRU);
        } else {
            body = CacheStore.getInstance().getCache(cacheKey);
            // An empty stored body counts as no cache, so CacheRequest gets null.
            cacheOption = TextUtils.isEmpty(body) ? null : new CacheOption(cacheKey, body, CacheType.DATABASE);
        }
        return cacheOption;
    }


    protected void loadCache() {
        AppManager app = AppManager.getInstance();
        // The cache is read only when the task starts on the main thread and AppManager exists;
        // otherwise no cache is read.
        if (app != null && app.isMainThread(Thread.currentThread())) {
            // One CacheRequest per binder is reused and reset before each read.
            if (cacheRequest == null) {
                cacheRequest = new CacheRequest<T>(request, this);
            }
            cacheRequest.reset();
        }
    }

    public void saveCache(String eTag) {
        CacheStore.getInstance().saveETag(request.getCacheKey(), eTag);
    }

    public String getCachedETag() {
        return CacheStore.getInstance().loadETag(request.getCacheKey());
    }
}
