/*
 * Fetches a consultation count for one patient. buildParams appends the patient id as the pid
 * parameter after the base parameters, the request goes to /consult, and the count field of the
 * JSON reply becomes the Integer result. It is marked for cache loading and login.
 */
package com.fenbevia.renbo.concrete.base.request;

import android.support.annotation.NonNull;

import com.fenbevia.renbo.annotation.CacheLoad;
import com.fenbevia.renbo.annotation.RequireLogin;
import com.fenbevia.renbo.bean.RequestParam;
import com.fenbevia.renbo.model.FailureListener;
import com.fenbevia.renbo.model.CacheableRequest;
import com.fenbevia.renbo.model.LoadingListener;
import com.fenbevia.renbo.model.ResultListener2;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@CacheLoad
@RequireLogin
public class ConsultCountRequest extends CacheableRequest<Integer>{
    public static final int REQUEST_CODE=70;

    private String patientId;

    /**
     * parseJson is final, so a subclass changes how the count is read by overriding parseCount.
     */
    @Override
    protected final Integer parseJson(JSONObject root) throws JSONException {
        return parseCount(root);
    }

    /**
     * Shorter form that passes null loading and failure listeners to the full constructor.
     */
    public ConsultCountRequest(String patientId, ResultListener2<? super Integer> listener){
        this(patientId, null, null, listener);
    }

    public ConsultCountRequest(String patientId, LoadingListener loadingListener, FailureListener failureListener, ResultListener2<? super Integer> listener) {
        super(REQUEST_CODE,loadingListener,failureListener,listener);
        this.patientId = patientId;
    }

    /**
     * optInt gives 0 when count is missing or not numeric, and it coerces a numeric string, so "5"
     * becomes 5.
     */
    protected Integer parseCount(JSONObject root) throws JSONException {
        return root.optInt("count", 0);
    }

    @Override
    @NonNull
    protected List<RequestParam> buildParams() {
        // Base parameters are kept; patientId is added as "pid" after them.
        List<RequestParam> params=super.buildParams();
        params.add(new RequestParam("pid", patientId));
        return params;
    }

    @Override
    protected String getPath() {
        return "/consult";
    }
}
