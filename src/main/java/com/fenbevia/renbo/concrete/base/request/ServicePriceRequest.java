/*
 * Sets the charge for one named service by posting service and charge to "/service/pri"; nothing
 * from the reply's data is kept.
 */
package com.fenbevia.renbo.concrete.base.request;

import android.support.annotation.NonNull;

import com.fenbevia.renbo.annotation.RequireLogin;
import com.fenbevia.renbo.model.FailureListener;
import com.fenbevia.renbo.model.LoadingListener;
import com.fenbevia.renbo.model.ResultListener2;
import com.fenbevia.renbo.net.SessionJsonRequest;

import org.json.JSONException;
import org.json.JSONObject;

@RequireLogin
public class ServicePriceRequest extends SessionJsonRequest<Void> {

    public static final int TYPE = 0x22;

    private String service;

    private int charge;

    public ServicePriceRequest(String service, int charge,
                               LoadingListener loadingListener,
                               FailureListener failureListener,
                               ResultListener2<? super Void> resultListener) {
        super(TYPE, loadingListener, failureListener, resultListener);
        this.service = service;
        this.charge = charge;
    }

    @Override
    protected Void parseJson(JSONObject data) throws JSONException {
        return null;
    }

    @NonNull
    @Override
    protected String buildParams() throws JSONException {
        JSONObject object = new JSONObject();
        // charge is sent as a JSON number exactly as given, with no unit conversion, so a charge
        // of 500 appears as "charge":500; a null service removes that key from the body.
        object.put("service", service);
        object.put("charge", charge);
        return object.toString();
    }

    @Override
    protected String getPath() {
        return "/service/pri";
    }
}
