/*
 * Changes the status of a named service by posting the service name and a
 * ConsultService.ServiceStatus to "/service/sta"; the reply carries no data this class reads.
 */
package com.fenbevia.renbo.concrete.base.request;

import android.support.annotation.NonNull;

import com.fenbevia.renbo.annotation.RequireLogin;
import com.fenbevia.renbo.concrete.base.bean.ConsultService;
import com.fenbevia.renbo.model.FailureListener;
import com.fenbevia.renbo.model.LoadingListener;
import com.fenbevia.renbo.model.ResultListener2;
import com.fenbevia.renbo.net.SessionJsonRequest;

import org.json.JSONException;
import org.json.JSONObject;

@RequireLogin
public class ServiceStatusRequest extends SessionJsonRequest<Void> {

    public static final int TYPE = 0x22;

    private String service;

    private ConsultService.ServiceStatus status;

    public ServiceStatusRequest(String service, ConsultService.ServiceStatus status,
                                LoadingListener loadingListener,
                                FailureListener failureListener,
                                ResultListener2<? super Void> resultListener) {
        super(TYPE, loadingListener, failureListener, resultListener);
        this.service = service;
        this.status = status;
    }

    @Override
    protected Void parseJson(JSONObject data) throws JSONException {
        return null;
    }

    @NonNull
    @Override
    protected String buildParams() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("service", service);
        // The status goes out as the string from its toString(), so the server sees whatever text
        // that method returns; a null status throws NullPointerException here rather than at
        // construction.
        object.put("status", status.toString());
        return object.toString();
    }

    @Override
    protected String getPath() {
        return "/service/sta";
    }
}
