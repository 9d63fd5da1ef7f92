/*
 * A GET request task with optional ETag caching, turned on when the runtime class carries
 * @CacheLoad. getHeaders sends the cached ETag as If-None-Match. doRequest records the ETag of the
 * reply in a field. onParsed, which the constructor registers as this task's own parsed listener,
 * saves that ETag only for a fresh network result with code 200. doRequest must therefore run
 * before onParsed for the saved ETag to belong to this reply. The request can also be described as
 * JSON: method, path, version, request id, cached ETag and params.
 */
package com.fenbevia.renbo.model;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.fenbevia.renbo.annotation.CacheLoad;
import com.fenbevia.renbo.bean.ParsedResponse;
import com.fenbevia.renbo.bean.ApiResult;
import com.fenbevia.renbo.bean.CacheType;
import com.fenbevia.renbo.bean.RequestParam;
import com.fenbevia.renbo.bean.ExtendedItem;
import com.fenbevia.renbo.data.CacheStore;
import com.fenbevia.renbo.h.download.BaseDownloader;
import com.fenbevia.renbo.h.download.HttpHelper;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应用缓存的请求任务
 * @see CacheableRequest#cache
 */
public abstract class CacheableRequest<T> extends RequestTask<T> implements ParsedApiRequest.ParsedListener<T> {
    /**
     * Null when caching is off; every cache step below checks for null, so uncached subclasses
     * skip all of them.
     */
    private final RequestBinder cache;
    private String eTag;

    public CacheableRequest(int requestType, LoadingListener loadingListener, FailureListener failureListener, ResultListener2<? super T> listener) {
        super(requestType, loadingListener, failureListener, listener);
        // getClass() is the runtime subclass, so the annotation on a subclass such as
        // DocInfoRequest enables caching. createCache runs inside this constructor, before any
        // subclass field initializers, so an override must not rely on subclass fields.
        cache = getClass().isAnnotationPresent(CacheLoad.class) ? createCache() : null;
        addParsedListener(this);
    }

    @Override
    public void onParsed(String body, ParsedResponse<T> result, CacheType cacheType) {
        // Only a result with CacheType.NONE and code 200 refreshes the cache; results served from
        // the cache and error codes leave it alone. A missing ETag is stored as "".
        if (null != cache && cacheType == CacheType.NONE && result.getCode() == 200) {
            cache.saveCache(eTag == null ? "" : eTag);
        }
    }

    @Override
    protected List<RequestParam> getHeaders() {
        // The parent's list is appended to, so super.getHeaders must return a mutable list.
        List<RequestParam> headers = super.getHeaders();

        if (null != cache) {
            String eTag = cache.getCachedETag();
            // A null or empty cached ETag sends no conditional header, so the server replies in
            // full.
            if (!TextUtils.isEmpty(eTag)) {
                headers.add(new RequestParam("If-None-Match", eTag));
            }
        }
        return headers;
    }

    @Override
    protected ApiResult doRequest() {
        ExtendedItem response = HttpHelper.get(getUrl(), getHeaders(), buildParams());
        if (null != cache) {
            // The ETag is kept in a field because onParsed, which saves it, runs after this method
            // returns.
            eTag = response.getETag();
        }
        return response;
    }

    /**
     * 创建GET请求参数
     * @return 所要提交的请求参数
     */
    @NonNull
    protected List<RequestParam> buildParams() {
        return new LinkedList<>();
    }

    @Override
    public String getCacheKey() {
        // The key combines the URL with buildParams, so subclasses that add params (such as
        // ChannelRequest's ch) get keys distinct from their parent's.
        return BaseDownloader.buildCacheKey(getUrl(), buildParams());
    }

    public void clearCache() {
        CacheStore.getInstance().invalidate(getUrl());
    }


    /**
     * @return 返回缓存
     */
    protected RequestBinder createCache() {
        return new RequestBinder(this);
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("method", "GET");
        json.put("url", getPath());
        json.put("version", getVersion());
        json.put("requestId", getRequestId());

        if (null != cache) {
            String eTag = cache.getCachedETag();
            // A null cached ETag is written as "" so the key is always present.
            json.put("eTag", eTag == null ? "" : eTag);
        }

        json.put("param", getParamsJson());
        return json;
    }

    public JSONObject getParamsJson() throws JSONException {
        // The anonymous provider defers calling buildParams until paramsToJson asks for the list.
        return paramsToJson(new ParamProvider() {
            @Override
            public List<RequestParam> getParams() {
                return buildParams();
            }
        });
    }

    public JSONObject getHeadersJson() throws JSONException {
        return paramsToJson(new ParamProvider() {
            @Override
            public List<RequestParam> getParams() {
                return getHeaders();
            }
        });
    }

    /**
     * JSONObject.put replaces existing keys, so with duplicate keys the last param wins. For
     * example, [a=1, a=2] gives {"a":"2"}.
     */
    private JSONObject paramsToJson(ParamProvider paramProvider) throws JSONException {
        JSONObject json = new JSONObject();
        if (paramProvider != null) {
            List<RequestParam> params = paramProvider.getParams();
            if (params != null) {
                for (RequestParam param : params) {
                    json.put(param.getKey(), param.getValue());
                }
            }
        }
        return json;
    }

    private interface ParamProvider {
        List<RequestParam> getParams();
    }
}
