/*
 * Posts one message text to many patients at once. buildParams turns the content and each target's
 * patient id into a JSON body for /msg/batch. The reply carries no data, so parsing yields null.
 */
package com.fenbevia.renbo.concrete.base.request;

import android.support.annotation.NonNull;

import com.fenbevia.renbo.annotation.RequireLogin;
import com.fenbevia.renbo.concrete.base.bean.MessageTarget;
import com.fenbevia.renbo.model.BaseJsonRequest;
import com.fenbevia.renbo.model.FailureListener;
import com.fenbevia.renbo.model.LoadingListener;
import com.fenbevia.renbo.model.ResultListener2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@RequireLogin
public class BatchMessageRequest extends BaseJsonRequest<Void> {
    public static final int REQUEST_CODE=87;

    /**
     * Held by reference, not copied, so changes the caller makes to its list before the body is
     * built show up in patientIds.
     */
    private List<MessageTarget> patients;
    private String content;

    @Override
    protected Void parseJson(JSONObject root) throws JSONException {
        return parseVoid(root);
    }

    public BatchMessageRequest(List<MessageTarget> patients, String content, LoadingListener loadingListener, FailureListener failureListener, ResultListener2<? super Void> listener) {
        super(REQUEST_CODE, loadingListener, failureListener, listener);
        // A null list is swapped for an empty one, so buildParams can loop over it without a null
        // check.
        this.patients = patients==null ? new ArrayList<MessageTarget>(0): patients;
        this.content = content;
    }

    /**
     * Returns null whatever the reply holds; parseJson is not final here, so a subclass can
     * override either method.
     */
    protected Void parseVoid(JSONObject root) throws JSONException {
        return null;
    }


    @Override
    @NonNull
    protected String buildParams() throws JSONException {
        JSONObject jsonBody=new JSONObject();
        // Under org.json, putting a null value removes the key, so a null content leaves "content"
        // out of the body.
        jsonBody.put("content", content);
        JSONArray ids=new JSONArray();
        // Only patient ids are sent, in list order; an empty list sends "patientIds":[].
        for (MessageTarget p : patients) {
            ids.put(p.getPatientId());
        }
        jsonBody.put("patientIds", ids);
        return jsonBody.toString();
    }

    @Override
    protected String getPath() {
        return "/msg/batch";
    }
}
