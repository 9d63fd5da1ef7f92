/*
 * Uses the same JSON body and error handling as its POST parent, but doRequest sends the
 * buildParams body with HttpHelper.put. A JSONException while building the body becomes a
 * CodedUncheckedException with code -1.
 */
package com.fenbevia.renbo.net;

import com.fenbevia.renbo.bean.ApiResult;
import com.fenbevia.renbo.exception.CodedUncheckedException;
import com.fenbevia.renbo.h.download.HttpHelper;
import com.fenbevia.renbo.model.BaseJsonRequest;
import com.fenbevia.renbo.model.FailureListener;
import com.fenbevia.renbo.model.LoadingListener;
import com.fenbevia.renbo.model.ResultListener2;

import org.json.JSONException;

/**
 * <p>描述：以JSON为请求体的PUT请求（修改已有的数据）</p>
 */
public abstract class SessionJsonRequest<T> extends BaseJsonRequest<T> {

    public SessionJsonRequest(int requestType, LoadingListener loadingListener, FailureListener failureListener, ResultListener2<? super T> listener) {
        super(requestType, loadingListener, failureListener, listener);
    }

    @Override
    protected ApiResult doRequest() {
        try {
            return HttpHelper.put(getUrl(), getHeaders(), buildParams());
        } catch (JSONException e) {
            throw new CodedUncheckedException(e.getMessage(), -1);
        }
    }
}
