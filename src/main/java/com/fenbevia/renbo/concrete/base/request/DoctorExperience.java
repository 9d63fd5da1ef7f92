/*
 * Fetches a doctor's experience text from "/doc/exp" as a single object rather than a list.
 * parseJson passes the whole response object to parseExperience, which keeps only one string
 * field.
 */
package com.fenbevia.renbo.concrete.base.request;

import com.fenbevia.renbo.annotation.CacheLoad;
import com.fenbevia.renbo.annotation.RequireLogin;
import com.fenbevia.renbo.model.FailureListener;
import com.fenbevia.renbo.model.CacheableRequest;
import com.fenbevia.renbo.model.LoadingListener;
import com.fenbevia.renbo.model.ResultListener2;

import org.json.JSONException;
import org.json.JSONObject;

@CacheLoad
@RequireLogin
public class DoctorExperience extends CacheableRequest<String> {
    public static final int REQUEST_ID = 59;

    @Override
    protected String parseJson(JSONObject json) throws JSONException {
        return parseExperience(json);
    }

    public DoctorExperience(ResultListener2<? super String> listener) {
        this(null, null, listener);
    }

    public DoctorExperience(LoadingListener loadingListener, FailureListener failureListener, ResultListener2<? super String> listener) {
        super(REQUEST_ID, loadingListener, failureListener, listener);
    }

    /**
     * optString returns "" when the "experience" key is absent, so in that case the listener gets
     * an empty string rather than null or an exception.
     */
    protected String parseExperience(JSONObject json) throws JSONException {
        return json.optString("experience", "");
    }

    @Override
    protected String getPath() {
        return "/doc/exp";
    }

}
