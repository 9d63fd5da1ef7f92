/*
 * Fetches one doctor's resume from "/doc/resume/detail" and builds a DoctorInfo from the whole
 * response. The doctor is chosen by a "doctorId" parameter, not by the path. That parameter is
 * added to whatever parameters the base class builds.
 */
package com.fenbevia.renbo.concrete.base.request;

import android.support.annotation.NonNull;

import com.fenbevia.renbo.annotation.CacheLoad;
import com.fenbevia.renbo.annotation.RequireLogin;
import com.fenbevia.renbo.bean.RequestParam;
import com.fenbevia.renbo.concrete.base.bean.DoctorInfo;
import com.fenbevia.renbo.model.FailureListener;
import com.fenbevia.renbo.model.CacheableRequest;
import com.fenbevia.renbo.model.LoadingListener;
import com.fenbevia.renbo.model.ResultListener2;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@CacheLoad
@RequireLogin
public class DoctorResumeDetail extends CacheableRequest<DoctorInfo> {
    public static final int REQUEST_ID = 60;
    /**
     * Final, so one instance always asks for the same doctor; a different doctor needs a new
     * request.
     */
    private final int doctorId;

    @Override
    protected DoctorInfo parseJson(JSONObject json) throws JSONException {
        return parseDoctorResume(json);
    }

    public DoctorResumeDetail(int doctorId, ResultListener2<? super DoctorInfo> listener) {
        this(doctorId, null, null, listener);
    }

    public DoctorResumeDetail(int doctorId, LoadingListener loadingListener, FailureListener failureListener, ResultListener2<? super DoctorInfo> listener) {
        super(REQUEST_ID, loadingListener, failureListener, listener);
        this.doctorId = doctorId;
    }

    protected DoctorInfo parseDoctorResume(JSONObject json) throws JSONException {
        return new DoctorInfo(json);
    }

    @NonNull
    @Override
    protected List<RequestParam> buildParams() {
        // The base list is extended, not replaced, so parameters the base class adds stay in the
        // request.
        List<RequestParam> params = super.buildParams();
        // Example: doctorId 58 is sent as the string "58".
        params.add(new RequestParam("doctorId", String.valueOf(doctorId)));
        return params;
    }

    @Override
    protected String getPath() {
        return "/doc/resume/detail";
    }

    public int getDoctorId() {
        return doctorId;
    }
}
