/*
 * Fetches one consult service by its code, which is written into the path "/service/<code>", and
 * builds a ConsultService from the whole response. Only the four-argument constructor exists, so
 * callers always pass listeners, null or not.
 */
package com.fenbevia.renbo.concrete.base.request;

import com.fenbevia.renbo.annotation.CacheLoad;
import com.fenbevia.renbo.annotation.RequireLogin;
import com.fenbevia.renbo.concrete.base.bean.ConsultService;
import com.fenbevia.renbo.model.FailureListener;
import com.fenbevia.renbo.model.CacheableRequest;
import com.fenbevia.renbo.model.LoadingListener;
import com.fenbevia.renbo.model.ResultListener2;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

@CacheLoad
@RequireLogin
public class ServiceDetail extends CacheableRequest<ConsultService> {
    public static final int REQUEST_ID = 33;
    /**
     * Read only by getPath.
     */
    private String serviceCode;

    @Override
    protected ConsultService parseJson(JSONObject json) throws JSONException {
        return parseServiceDetail(json);
    }

    public ServiceDetail(String serviceCode, LoadingListener loadingListener, FailureListener failureListener, ResultListener2<? super ConsultService> listener) {
        super(REQUEST_ID, loadingListener, failureListener, listener);
        this.serviceCode = serviceCode;
    }

    protected ConsultService parseServiceDetail(JSONObject json) throws JSONException {
        return new ConsultService(json);
    }

    @Override
    protected String getPath() {
        // Example: code "A12" gives "/service/A12". The code is inserted unchanged, and a null
        // code yields "/service/null" under String.format.
        return String.format(Locale.CHINA, "/service/%s", serviceCode);
    }

}
