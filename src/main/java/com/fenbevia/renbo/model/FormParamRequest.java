/*
 * Posts a multipart form whose params come from the subclass's fillParams. getParams builds a
 * fresh list on each call. The same list shape feeds both the POST body and the cache key, so a
 * request's key follows exactly what it sends.
 */
package com.fenbevia.renbo.model;

import java.util.ArrayList;
import java.util.List;

import com.fenbevia.renbo.bean.ApiResult;
import com.fenbevia.renbo.bean.RequestParam;
import com.fenbevia.renbo.h.download.BaseDownloader;
import com.fenbevia.renbo.h.download.HttpHelper;

public abstract class FormParamRequest<T> extends RequestTask<T> {
    public FormParamRequest(int requestType, LoadingListener loadingListener, FailureListener failureListener, ResultListener2<? super T> listener) {
        super(requestType, loadingListener, failureListener, listener);
    }

    @Override
    protected ApiResult doRequest() {
        return HttpHelper.postMultipart(getUrl(), getHeaders(), getParams());
    }

    @Override
    public String getCacheKey() {
        return BaseDownloader.buildCacheKey(getUrl(), getParams());
    }

    /**
     * @return 返回文件上传的参数
     */
    protected List<RequestParam> getParams() {
        // A new list on each call lets fillParams only append, with no need to clear earlier
        // entries.
        ArrayList<RequestParam> params = new ArrayList<>();
        fillParams(params);
        return params;
    }

    /**
     * 填充文件上传的参数
     * @param list 待填充的参数列表
     */
    protected abstract void fillParams(List<RequestParam> list);
}
