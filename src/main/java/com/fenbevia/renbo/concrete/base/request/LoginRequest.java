/*
 * Logs in with a mobile number and password. buildParams posts both as JSON to /reg/login, and
 * parseLoginInfo builds a LoginInfo from the reply. A LoginResponseHandler built from the same
 * credentials is added as a parsed listener. Unlike most requests here, it carries no
 * @RequireLogin.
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

public class LoginRequest extends BaseJsonRequest<LoginInfo> {
	public static final int REQUEST_CODE=6;

	private final String mobile;
	private final String password;

    @Override
    protected final LoginInfo parseJson(JSONObject root) throws JSONException {
        return parseLoginInfo(root);
    }

    public LoginRequest(String mobile, String password, LoadingListener loadingListener, FailureListener failureListener, ResultListener2<? super LoginInfo> listener) {
        super(REQUEST_CODE, loadingListener, failureListener, listener);
		this.mobile = mobile;
		this.password = password;
		// Added in the constructor so it is in place before the request runs; it is handed the
		// same mobile and password that go into the body.
		this.addParsedListener(new LoginResponseHandler(mobile,password));
    }

    protected LoginInfo parseLoginInfo(JSONObject root) throws JSONException {
        return new LoginInfo(root);
    }

    @Override
	protected String getPath() {
		return "/reg/login";
	}

	@Override
	@NonNull
	protected String buildParams() throws JSONException {
		JSONObject root = new JSONObject();
		root.put("mobile", mobile);
		// The password goes under the key pw exactly as given; this method does no encoding.
		root.put("pw", password);
		return root.toString();
	}

	/**
	 * Only the mobile is exposed; the password has no getter.
	 */
	public String getMobile() {
		return mobile;
	}
}
