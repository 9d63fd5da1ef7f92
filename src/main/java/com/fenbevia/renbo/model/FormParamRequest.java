package com.fenbevia.renbo.model;

import java.util.ArrayList;
import java.util.List;

import com.fenbevia.renbo.bean.ApiResult;
import com.fenbevia.renbo.bean.DownloadTask;
import com.fenbevia.renbo.h.download.BaseDownloader;
import com.fenbevia.renbo.h.download.HttpHelper;

public abstract class FormParamRequest<T> extends RequestTask<T> {
    public FormParamRequest(int requestType, ErrorListener errorListener, CacheConfig cacheConfig, ResultListener2<? super T> listener) {
        super(requestType, errorListener, cacheConfig, listener);
    }

    @Override
    protected ApiResult buildRequest() {
        // Each call to getParams() builds a new list, so the request and the cache key both run
        // fillParams.
        return HttpHelper.postMultipart(getPath(), getHeaders(), getParams());
    }

    @Override
    public String getCacheKey() {
        return BaseDownloader.buildCacheKey(getPath(), getParams());
    }

    /**
     * @return 返回文件上传的参数
     */
    protected List<DownloadTask> getParams() {
        // A new list on each call means fillParams must add every parameter each time.
        ArrayList<DownloadTask> params = new ArrayList<>();
        fillParams(params);
        return params;
    }

    /**
     * 填充文件上传的参数
     * @param list 待填充的参数列表
     */
    protected abstract void fillParams(List<DownloadTask> list);
}
