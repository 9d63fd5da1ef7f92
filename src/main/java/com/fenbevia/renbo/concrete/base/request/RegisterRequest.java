/*
 * Registers a new account by sending mobile, password and verification code to "/reg/reg" and
 * turning the reply's data object into a LoginInfo. Unlike the session-based request classes it
 * extends BaseJsonRequest, and the LoginResponseHandler added in the constructor is registered as
 * a parsed listener on that LoginInfo response.
 */
package com.fenbevia.renbo.concrete.base.request;

import android.support.annotation.NonNull;

import com.fenbevia.renbo.concrete.base.bean.LoginInfo;
import com.fenbevia.renbo.util2.LoginResponseHandler;
import com.fenbevia.renbo.model.BaseJsonRequest;
import com.fenbevia.renbo.model.FailureListener;
import com.fenbevia.renbo.model.LoadingListener;
import com.fenbevia.renbo.model.ResultListener2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册
 */
public class RegisterRequest extends BaseJsonRequest<LoginInfo> {

    public static final int TYPE = 0x03;

    private String mobile;

    private String password;

    private String code;

    public RegisterRequest(String mobile, String password,
                           String code,
                           LoadingListener loadingListener,
                           FailureListener failureListener,
                           ResultListener2<? super LoginInfo> resultListener) {
        super(TYPE, loadingListener, failureListener, resultListener);
        this.mobile = mobile;
        this.password = password;
        this.code = code;
        // A LoginResponseHandler is attached as a parsed listener, built from the same mobile
        // and password that buildParams sends.
        addParsedListener(new LoginResponseHandler(mobile, password));
    }

    @Override
    protected LoginInfo parseJson(JSONObject data) throws JSONException {
        return new LoginInfo(data);
    }

    @Override
    protected String getPath() {
        return "/reg/reg";
    }

    @NonNull
    @Override
    protected String buildParams() throws JSONException {
        JSONObject object = new JSONObject();
        // The password is sent under the key "pw"; getMobile exposes the mobile to callers, while
        // password and code have no getters.
        object.put("mobile", mobile);
        object.put("pw", password);
        object.put("code", code);
        return object.toString();
    }

    public String getMobile() {
        return mobile;
    }
}
