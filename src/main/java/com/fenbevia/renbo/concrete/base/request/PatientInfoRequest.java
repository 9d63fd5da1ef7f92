/*
 * Cacheable request for a patient's base information at /pat/base-info with type code 50. It sends
 * patientId as a request parameter and parses the whole response into one PatientInfo.
 */
package com.fenbevia.renbo.concrete.base.request;

import com.fenbevia.renbo.annotation.CacheLoad;
import com.fenbevia.renbo.annotation.RequireLogin;
import com.fenbevia.renbo.bean.RequestParam;
import com.fenbevia.renbo.concrete.base.bean.PatientInfo;
import com.fenbevia.renbo.model.FailureListener;
import com.fenbevia.renbo.model.CacheableRequest;
import com.fenbevia.renbo.model.LoadingListener;
import com.fenbevia.renbo.model.ResultListener2;

import android.support.annotation.NonNull;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@RequireLogin
@CacheLoad
public class PatientInfoRequest extends CacheableRequest {
    public static final int TYPE_CODE = 50;
    @Override
    protected Object parseJson(JSONObject jsonObject) throws JSONException {
        return parsePatientInfo(jsonObject);
    }

    /**
     * Set in the constructor, sent as the patientId parameter, and readable through getPatientId.
     */
    private int patientId;

    /**
     * Short form for callers that only need the result; this result listener is typed for
     * PatientInfo, unlike the raw one on the full constructor.
     */
    public PatientInfoRequest(int patientId, ResultListener2<? super PatientInfo> callback) {
        // Loading listener and failure listener are left null.
        this(patientId, null, null, callback);
    }

    public PatientInfoRequest(int patientId, LoadingListener loadingListener, FailureListener failureListener, ResultListener2 listener) {
        super(TYPE_CODE, loadingListener, failureListener, listener);
        this.patientId = patientId;
    }
    protected PatientInfo parsePatientInfo(JSONObject jsonObject) throws JSONException {
        return new PatientInfo(jsonObject);
    }

    @NonNull
    @Override
    protected List<RequestParam> buildParams() {
        // Appends to the base list, so patient 42 adds patientId "42" while keeping any inherited
        // parameters.
        List<RequestParam> params = super.buildParams();
        params.add(new RequestParam("patientId", String.valueOf(patientId)));
        return params;
    }

    @Override
    protected String getPath() {
        return "/pat/base-info";
    }

    public int getPatientId() {
        return patientId;
    }
}
