/*
 * Ends the session at /reg/logout. It has no buildParams override, so the base parameters are
 * sent, and any reply is parsed to null.
 */
package com.fenbevia.renbo.concrete.base.request;

import com.fenbevia.renbo.annotation.RequireLogin;
import com.fenbevia.renbo.model.BaseJsonRequest;
import com.fenbevia.renbo.model.FailureListener;
import com.fenbevia.renbo.model.LoadingListener;
import com.fenbevia.renbo.model.ResultListener2;

import org.json.JSONException;
import org.json.JSONObject;

@RequireLogin
public class LogoutRequest extends BaseJsonRequest<Void> {
	public static final int REQUEST_CODE=9;

    /**
     * parseJson is final, so a subclass changes parsing through parseVoid.
     */
    @Override
    protected final Void parseJson(JSONObject root) throws JSONException {
        return parseVoid(root);
    }

    /**
     * Passes a null result listener, so only the loading listener hears back.
     */
    public LogoutRequest(LoadingListener loadingListener, FailureListener failureListener){
		this(loadingListener, failureListener, null);
	}
	
	/**
	 * Full form; the two-argument constructor delegates here with a null result listener.
	 */
	public LogoutRequest(LoadingListener loadingListener, FailureListener failureListener, ResultListener2<? super Void> listener) {
		super(REQUEST_CODE,loadingListener,failureListener,listener);
	}

    /**
     * Any reply content is ignored.
     */
    protected Void parseVoid(JSONObject root) throws JSONException {
        return null;
    }

    @Override
	protected String getPath() {
		return "/reg/logout";
	}
}
