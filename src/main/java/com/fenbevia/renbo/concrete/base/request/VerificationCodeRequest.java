/*
 * Asks "/money/code" for a verification code, sending the given value as the "mobile" parameter.
 * The response body is not read: parsing returns null, so the result listener receives null.
 * Unlike most requests here, it carries no CacheLoad marker.
 */
package com.fenbevia.renbo.concrete.base.request;

import android.support.annotation.NonNull;

import com.fenbevia.renbo.annotation.RequireLogin;
import com.fenbevia.renbo.bean.RequestParam;
import com.fenbevia.renbo.model.FailureListener;
import com.fenbevia.renbo.model.CacheableRequest;
import com.fenbevia.renbo.model.LoadingListener;
import com.fenbevia.renbo.model.ResultListener2;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@RequireLogin
public class VerificationCodeRequest extends CacheableRequest<Void>{
    public static final int REQUEST_ID = 0x2bdf;
    private String mobile;

    @Override
    protected Void parseJson(JSONObject json) throws JSONException {
        return parseNothing(json);
    }

    public VerificationCodeRequest(String mobile, LoadingListener loadingListener, FailureListener failureListener, ResultListener2<? super Void> listener) {
        super(REQUEST_ID, loadingListener, failureListener, listener);
        this.mobile = mobile;
    }

    /**
     * Returns null whatever the JSON holds; Void has no other value.
     */
    protected Void parseNothing(JSONObject json) throws JSONException {
        return null;
    }

    @Override
    @NonNull
    protected List<RequestParam> buildParams() {
        List<RequestParam> params = super.buildParams();
        // Appended after the base parameters; the mobile string is sent as given.
        params.add(new RequestParam("mobile", mobile));
        return params;
    }

    @Override
    protected String getPath() {
        return "/money/code";
    }
}
