/*
 * Sends its request as an HTTP DELETE to the computed URL, with the session headers and the params
 * from buildParams; parsing and caching come from CacheableRequest.
 */
package com.fenbevia.renbo.model;

import com.fenbevia.renbo.bean.ApiResult;
import com.fenbevia.renbo.h.download.HttpHelper;

public abstract class TypedRequest<T> extends CacheableRequest<T> {
    public TypedRequest(int typeCode, LoadingListener loadingListener, FailureListener failureListener, ResultListener2<? super T> resultListener) {
        super(typeCode, loadingListener, failureListener, resultListener);
    }

    @Override
    protected ApiResult doRequest() {
        return HttpHelper.delete(getUrl(), getHeaders(), buildParams());
    }

}
