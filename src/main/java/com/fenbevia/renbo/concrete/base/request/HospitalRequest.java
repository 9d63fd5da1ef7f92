/*
 * Sends a hospital name as JSON to /hos and turns the id field of the reply into the Integer
 * result. parseJson is final and defers to parseId.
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
public class HospitalRequest extends BaseJsonRequest<Integer> {
    public static final int REQUEST_CODE=21;

    private String hospitalName;
    @Override
    protected final Integer parseJson(JSONObject root) throws JSONException {
        return parseId(root);
    }

    public HospitalRequest(String hospitalName, LoadingListener loadingListener, FailureListener failureListener, ResultListener2<? super Integer> listener) {
        super(REQUEST_CODE, loadingListener, failureListener, listener);
        this.hospitalName = hospitalName;
    }

    /**
     * 0 stands for a missing or non-numeric id, so a caller cannot tell that case apart from an
     * actual id of 0.
     */
    protected Integer parseId(JSONObject root) throws JSONException {
        return root.optInt("id", 0);
    }

    @Override
    protected String getPath() {
        return "/hos";
    }

    @Override
    @NonNull
    protected String buildParams() throws JSONException {
        JSONObject params = new JSONObject();
        // A null name drops the key and gives the body {}; a name "X" gives {"name":"X"}.
        params.put("name", hospitalName);
        return params.toString();
    }

    /**
     * Exposes the name so a result handler can pair the returned id with it.
     */
    public String getHospitalName() {
        return hospitalName;
    }
}
