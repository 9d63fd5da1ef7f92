/*
 * Sends a POST whose body is the JSON text from buildParams, with the request's URL and headers,
 * through HttpHelper.post. Subclasses override buildParams to fill the body.
 */
package com.fenbevia.renbo.model;

import com.fenbevia.renbo.bean.ApiResult;
import com.fenbevia.renbo.exception.CodedUncheckedException;
import com.fenbevia.renbo.h.download.HttpHelper;

import org.json.JSONException;

/**
 * <p>描述：以JSON为请求体的POST请求</p>
 */
public abstract class BaseJsonRequest<T> extends RequestTask<T> {

    public BaseJsonRequest(int requestType, LoadingListener loadingListener, FailureListener failureListener, ResultListener2<? super T> listener) {
        super(requestType, loadingListener, failureListener, listener);
    }

    /**
     * @return 请求体的JSON文本，默认为空对象
     */
    protected String buildParams() throws JSONException {
        return "{}";
    }

    @Override
    protected ApiResult doRequest() {
        // A JSONException while building the body becomes a CodedUncheckedException with code -1,
        // so it leaves doRequest as an unchecked error.
        try {
            return HttpHelper.post(getUrl(), getHeaders(), buildParams());
        } catch (JSONException e) {
            throw new CodedUncheckedException(e.getMessage(), -1);
        }
    }
}
