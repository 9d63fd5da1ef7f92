/*
 * Sends the same request as VerifyCodeRequest with an extra parameter ch=2 appended to the
 * parent's params.
 */
package com.fenbevia.renbo.model;

import android.support.annotation.NonNull;

import com.fenbevia.renbo.annotation.RequireLogin;

import java.util.List;

import com.fenbevia.renbo.bean.RequestParam;

/**
 * 在父类请求参数上附加 ch=2
 * @see VerifyCodeRequest
 */
@RequireLogin
public class ChannelRequest extends VerifyCodeRequest {
    public ChannelRequest(String mobile,
                          LoadingListener loadingListener,
                          FailureListener failureListener,
                          ResultListener2<? super Void> listener) {
        super(mobile, loadingListener, failureListener, listener);
    }

    @NonNull
    @Override
    protected List<RequestParam> buildParams() {
        // The parent list is appended to, so super.buildParams must return a mutable list.
        List<RequestParam> params = super.buildParams();
        params.add(new RequestParam("ch", String.valueOf(2)));
        return params;
    }

}
