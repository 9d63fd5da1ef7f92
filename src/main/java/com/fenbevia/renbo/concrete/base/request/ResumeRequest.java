/*
 * Fetches a resume text from /doc/resume and returns its resume field as a String. It is cached,
 * marked for login, and adds no request-specific parameters.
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
public class ResumeRequest extends CacheableRequest<String> {
    public static final int REQUEST_CODE=60;

    @Override
    protected final String parseJson(JSONObject root) throws JSONException {
        return parseResume(root);
    }

    /**
     * Shorter form with null loading and failure listeners.
     */
    public ResumeRequest(ResultListener2<? super String> listener){
        this(null, null, listener);
    }

    public ResumeRequest(LoadingListener loadingListener, FailureListener failureListener, ResultListener2<? super String> listener){
        super(REQUEST_CODE,loadingListener,failureListener,listener);
    }

    /**
     * A missing resume gives an empty string, and a non-string value is turned into text, so 5
     * becomes "5".
     */
    protected String parseResume(JSONObject root) throws JSONException {
        return root.optString("resume", "");
    }

    @Override
    protected String getPath() {
        return"/doc/resume";
    }
}
