/*
 * Lists a patient's medical history from /pat/med-his. It sends patientId as a request parameter
 * and parses each JSON item into a DiaryEntry.
 */
package com.fenbevia.renbo.concrete.base.request;

import com.fenbevia.renbo.annotation.CacheLoad;
import com.fenbevia.renbo.annotation.RequireLogin;
import com.fenbevia.renbo.bean.RequestParam;
import com.fenbevia.renbo.concrete.base.bean.DiaryEntry;
import com.fenbevia.renbo.model.Task;

import android.support.annotation.NonNull;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@RequireLogin
@CacheLoad
public class MedicalHistoryRequest extends Task {

    @Override
    protected Object parseItem(JSONObject jsonObject) throws JSONException {
        return parseMedicalHistory(jsonObject);
    }

    /**
     * Set once in the constructor, sent as a parameter, and readable through getPatientId.
     */
    private int patientId;
    public MedicalHistoryRequest(int patientId) {
        this.patientId = patientId;
    }
    protected DiaryEntry parseMedicalHistory(JSONObject jsonObject) throws JSONException {
        return new DiaryEntry(jsonObject);
    }
    @NonNull
    @Override
    protected List<RequestParam> buildParams() {
        // Appends to the inherited list, so patient 42 adds patientId "42" after any base
        // parameters.
        List<RequestParam> params = super.buildParams();
        params.add(new RequestParam("patientId", String.valueOf(patientId)));
        return params;
    }
    @Override
    protected String getPath() {
        return "/pat/med-his";
    }

    public int getPatientId() {
        return patientId;
    }
}
