/*
 * Requests one institution's detail at /doc/ins/{insId}. The reply is not parsed, so the result is
 * null. It is marked @RequireLogin.
 */
package com.fenbevia.renbo.concrete.base.request;

import com.fenbevia.renbo.annotation.RequireLogin;
import com.fenbevia.renbo.model.FailureListener;
import com.fenbevia.renbo.model.LoadingListener;
import com.fenbevia.renbo.model.ResultListener2;
import com.fenbevia.renbo.model.TypedRequest;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

@RequireLogin
public class InsDetailRequest extends TypedRequest<Void> {
    public static final int REQUEST_CODE=36;
    
    private int insId;

    @Override
    protected final Void parseJson(JSONObject root) throws JSONException {
        return parseVoid(root);
    }

    /**
     * The result listener is a raw type, so it is not checked against Void.
     */
    public InsDetailRequest(int insId,LoadingListener loadingListener, FailureListener failureListener, ResultListener2 listener) {
        super(REQUEST_CODE,loadingListener,failureListener,listener);
        this.insId=insId;
    }

    protected Void parseVoid(JSONObject root) throws JSONException{
        return null;
    }
    
    @Override
    protected String getPath() {
        // insId 7 gives "/doc/ins/7" and -7 gives "/doc/ins/-7"; Locale.CHINA fixes the digit
        // style.
        return String.format(Locale.CHINA,"/doc/ins/%d",insId);
    }
}
