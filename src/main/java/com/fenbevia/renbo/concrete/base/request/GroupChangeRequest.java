/*
 * Asks for a patient to be moved to a group. The two ids are stored at construction, buildParams
 * writes them as a JSON body for the "/group" path, and parseJson discards the response data.
 */
package com.fenbevia.renbo.concrete.base.request;

import android.support.annotation.NonNull;

import com.fenbevia.renbo.annotation.RequireLogin;
import com.fenbevia.renbo.model.FailureListener;
import com.fenbevia.renbo.model.LoadingListener;
import com.fenbevia.renbo.model.ResultListener2;
import com.fenbevia.renbo.net.SessionJsonRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a patient id and a group id as JSON numbers. The response data is ignored and success
 * gives a null result.
 */
@RequireLogin
public class GroupChangeRequest extends SessionJsonRequest<Void> {

    /**
     * Passed to the superclass constructor as this request's type.
     */
    public static final int TYPE = 0x33;

    private int patientId;

    private int groupId;

    public GroupChangeRequest(int patientId, int groupId,
                      LoadingListener loadingListener,
                      FailureListener failureListener,
                      ResultListener2<? super Void> resultListener) {
        super(TYPE, loadingListener, failureListener, resultListener);
        this.patientId = patientId;
        this.groupId = groupId;
    }

    @Override
    protected Void parseJson(JSONObject data) throws JSONException {
        // Returns null whatever the data holds, so a result listener receives no value.
        return null;
    }

    @NonNull
    @Override
    protected String buildParams() throws JSONException {
        JSONObject object = new JSONObject();
        // Key order in the JSON does not matter; both keys are always present, including zero
        // values.
        object.put("groupId", groupId);
        object.put("patientId", patientId);
        return object.toString();
    }

    @Override
    protected String getPath() {
        return "/group";
    }
}
