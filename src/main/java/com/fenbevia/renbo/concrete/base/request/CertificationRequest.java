/*
 * Uploads three document references (staff card, certification and qualification) from a
 * CredentialsBean to "/reg/cards" as a JSON body, discarding any response data.
 */
package com.fenbevia.renbo.concrete.base.request;

import android.support.annotation.NonNull;

import com.fenbevia.renbo.annotation.RequireLogin;
import com.fenbevia.renbo.concrete.base.bean.CredentialsBean;
import com.fenbevia.renbo.model.FailureListener;
import com.fenbevia.renbo.model.LoadingListener;
import com.fenbevia.renbo.model.ResultListener2;
import com.fenbevia.renbo.net.SessionJsonRequest;

import org.json.JSONException;
import org.json.JSONObject;

@RequireLogin
public class CertificationRequest extends SessionJsonRequest<Void> {

    public static final int TYPE = 0x16;

    private CredentialsBean certification;

    public CertificationRequest(CredentialsBean certification,
                                LoadingListener loadingListener,
                                FailureListener failureListener,
                                ResultListener2<? super Void> resultListener) {
        super(TYPE, loadingListener, failureListener, resultListener);
        this.certification = certification;

    }

    /**
     * Nothing is read from the response; the Void result is always null.
     */
    @Override
    protected Void parseJson(JSONObject data) throws JSONException {
        return null;
    }

    @NonNull
    @Override
    protected String buildParams() throws JSONException {
        JSONObject object = new JSONObject();
        // Each getter's value goes under a key ending in Path; with org.json a null value removes
        // the key instead of writing null, so an absent document is left out of the body.
        object.put("staffCardPath", certification.getStaffCard());
        object.put("certificationPath", certification.getCertification());
        object.put("qualificationPath", certification.getQualification());
        return object.toString();
    }

    @Override
    protected String getPath() {
        return "/reg/cards";
    }
}
