/*
 * Sends the same verification-code request as VerifyCodeRequest, with a ch parameter set to "1"
 * added after the inherited parameters, including the mobile number.
 */
package com.fenbevia.renbo.model;

import android.support.annotation.NonNull;

import com.fenbevia.renbo.bean.RequestParam;

import java.util.List;

public class ChannelVerifyRequest extends VerifyCodeRequest {

    public ChannelVerifyRequest(String mobile, LoadingListener loadingListener, FailureListener failureListener, ResultListener2<? super Void> resultListener) {
        super(mobile, loadingListener, failureListener, resultListener);
    }

    @NonNull
    @Override
    protected List<RequestParam> buildParams() {
        List<RequestParam> params = super.buildParams();
        params.add(new RequestParam("ch", String.valueOf(1)));
        return params;
    }
}
