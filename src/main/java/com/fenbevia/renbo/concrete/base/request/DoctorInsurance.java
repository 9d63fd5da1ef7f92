/*
 * Retrieves a doctor's insurance info from "/doc/ins" as one object, which parseInsurance builds
 * into a HospitalInsInfo. Both constructors need a loading listener; the two-argument form differs
 * only in having no failure listener.
 */
package com.fenbevia.renbo.concrete.base.request;

import com.fenbevia.renbo.annotation.CacheLoad;
import com.fenbevia.renbo.annotation.RequireLogin;
import com.fenbevia.renbo.concrete.base.bean.HospitalInsInfo;
import com.fenbevia.renbo.model.FailureListener;
import com.fenbevia.renbo.model.CacheableRequest;
import com.fenbevia.renbo.model.LoadingListener;
import com.fenbevia.renbo.model.ResultListener2;

import org.json.JSONException;
import org.json.JSONObject;

@CacheLoad
@RequireLogin
public class DoctorInsurance extends CacheableRequest<HospitalInsInfo> {
    public static final int REQUEST_ID = 107;

    @Override
    protected HospitalInsInfo parseJson(JSONObject json) throws JSONException {
        return parseInsurance(json);
    }

    public DoctorInsurance(LoadingListener loadingListener, ResultListener2<? super HospitalInsInfo> listener) {
        // No failure listener here: null is passed up as the FailureListener.
        this(loadingListener, null, listener);
    }

    public DoctorInsurance(LoadingListener loadingListener, FailureListener failureListener, ResultListener2<? super HospitalInsInfo> listener) {
        super(REQUEST_ID, loadingListener, failureListener, listener);
    }

    /**
     * Called from parseJson with the whole response object, not with the items of a list.
     */
    protected HospitalInsInfo parseInsurance(JSONObject json) throws JSONException {
        return new HospitalInsInfo(json);
    }

    @Override
    protected String getPath() {
        // DoctorInsuranceDetail uses the same path but parses through InsRequest instead.
        return "/doc/ins";
    }
}
