/*
 * Sends a JSON object built by fillBody plus the activityKey field, and parses the answer object
 * into a ProfileBean; the class is marked RequireLogin.
 */
package com.fenbevia.renbo.model;

import android.support.annotation.NonNull;

import com.fenbevia.renbo.annotation.RequireLogin;
import com.fenbevia.renbo.bean.ProfileBean;

import org.json.JSONException;
import org.json.JSONObject;

@RequireLogin
public class ProfileRequest extends BaseJsonRequest<ProfileBean> {

    public static final int typeCode = 21;
    private String activityKey;

    @Override
    protected ProfileBean parseJson(JSONObject json) throws JSONException {
        return parseProfile(json);
    }

    public ProfileRequest(String activityKey,
                          LoadingListener loadingListener, FailureListener failureListener,
                          ResultListener2<? super ProfileBean> resultListener) {
        super(ProfileRequest.typeCode, loadingListener, failureListener, resultListener);
        this.activityKey = activityKey;
    }

    protected ProfileBean parseProfile(JSONObject json) throws JSONException {
        return new ProfileBean(json);
    }

    @Override
    protected String getPath() {
        return "";
    }

    @NonNull
    @Override
    protected String buildParams() throws JSONException {
        JSONObject body = new JSONObject();
        fillBody(body);
        // Put after fillBody, so it replaces any activityKey a subclass set; with org.json, a null
        // key removes the field instead.
        body.put("activityKey", activityKey);
        return body.toString();
    }

    /**
     * Hook for subclasses to add fields; empty by default.
     */
    protected void fillBody(JSONObject body) throws JSONException {

    }

}
