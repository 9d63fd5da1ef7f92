/*
 * Posts an institution id as JSON to /doc/ins/hos. The reply is ignored, so the result passed on
 * is always null.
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

@RequireLogin
public class HospitalInsRequest extends BaseJsonRequest<Void> {
    public static final int REQUEST_CODE=41;

    /**
     * Sent as a JSON number, not text; insId 12 gives {"insId":12}.
     */
    private int insId;
    @Override
    protected final Void parseJson(JSONObject root) throws JSONException {
        return parseVoid(root);
    }

    /**
     * The result listener is a raw type, so no generic check ties it to Void.
     */
    public HospitalInsRequest(int insId, LoadingListener loadingListener, FailureListener failureListener, ResultListener2 listener) {
        super(REQUEST_CODE, loadingListener, failureListener, listener);
        this.insId = insId;
    }

    /**
     * Ignores root and returns null, the only value of Void.
     */
    protected Void parseVoid(JSONObject root) throws JSONException {
        return null;
    }

    @Override
    @NonNull
    protected String buildParams() throws JSONException {
        JSONObject params = new JSONObject();
        params.put("insId", insId);
        return params.toString();
    }

    @Override
    protected String getPath() {
        return "/doc/ins/hos";
    }
}
