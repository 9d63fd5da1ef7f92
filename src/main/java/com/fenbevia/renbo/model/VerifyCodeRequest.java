/*
 * Asks /reg/vcode for a verification code for the given mobile number. The answer carries no data,
 * so parsing always yields null and listeners only learn of success or failure.
 */
package com.fenbevia.renbo.model;

import android.support.annotation.NonNull;

import com.fenbevia.renbo.bean.RequestParam;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取验证码 网络
 *
 */
public class VerifyCodeRequest extends CacheableRequest<Void> {

    public static final int typeCode = 1;

    // request params
    private String mobile;

    @Override
    protected Void parseJson(JSONObject json) throws JSONException {
        return parseEmpty(json);
    }

    public VerifyCodeRequest(String mobile, LoadingListener loadingListener, FailureListener failureListener, ResultListener2<? super Void> resultListener) {
        super(VerifyCodeRequest.typeCode, loadingListener, failureListener, resultListener);
        this.mobile = mobile;
    }

    protected Void parseEmpty(JSONObject json) throws JSONException {
        return null;
    }

    @Override
    protected String getPath() {
        return "/reg/vcode";
    }

    @NonNull
    @Override
    protected List<RequestParam> buildParams() {
        List<RequestParam> params = super.buildParams();
        // Appended to the inherited parameters; ChannelVerifyRequest adds its ch parameter after
        // this one.
        params.add(new RequestParam("mobile", mobile));
        return params;
    }


    public String getMobile() {
        return mobile;
    }
}
