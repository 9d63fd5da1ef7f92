/*
 * Sends one insId under REQUEST_CODE 41. parseJson is final and hands the root to parseVoid, so a
 * subclass can change parsing only by overriding parseVoid.
 */
package com.fenbevia.renbo.concrete.base.request;

import android.support.annotation.NonNull;

import com.fenbevia.renbo.annotation.RequireLogin;
import com.fenbevia.renbo.model.BaseJsonRequest;
import com.fenbevia.renbo.model.FailureListener;
import com.fenbevia.renbo.model.LoadingListener;
import com.fenbevia.renbo.model.ResultListener2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login-only request that posts insId to "/doc/ins"; nothing is read from the response, so
 * listeners get null.
 */
@RequireLogin
public class InsApplyRequest extends BaseJsonRequest<Void> {
    public static final int REQUEST_CODE=41;

    private int insId;
    @Override
    protected final Void parseJson(JSONObject root) throws JSONException {
        // Because this method is final, parseVoid is the only hook for a subclass that wants to
        // read the response.
        return parseVoid(root);
    }

    /**
     * The raw ResultListener2 type accepts any listener without checking its result type.
     */
    public InsApplyRequest(int insId, LoadingListener loadingListener, FailureListener failureListener, ResultListener2 listener) {
        super(REQUEST_CODE, loadingListener, failureListener, listener);
        this.insId = insId;
    }

    /**
     * The default ignores root and returns null.
     */
    protected Void parseVoid(JSONObject root) throws JSONException {
        return null;
    }

    @Override
    @NonNull
    protected String buildParams() throws JSONException {
        // insId is sent as a JSON number in the body, e.g. {"insId":7}.
        JSONObject params = new JSONObject();
        params.put("insId", insId);
        return params.toString();
    }

    @Override
    protected String getPath() {
        return "/doc/ins";
    }
}
