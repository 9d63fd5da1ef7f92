/*
 * Sends registration details from a BaseInfoTarget to "/reg/reg-info", reducing nested objects to
 * ids or a name and mapping the numeric gender to a letter. The reply's data is not parsed, and
 * getInfo returns the same target.
 */
package com.fenbevia.renbo.concrete.base.request;

import android.support.annotation.NonNull;

import com.fenbevia.renbo.annotation.RequireLogin;
import com.fenbevia.renbo.concrete.base.bean.BaseInfoTarget;
import com.fenbevia.renbo.model.FailureListener;
import com.fenbevia.renbo.model.LoadingListener;
import com.fenbevia.renbo.model.ResultListener2;
import com.fenbevia.renbo.net.SessionJsonRequest;

import org.json.JSONException;
import org.json.JSONObject;

@RequireLogin
public class RegisterInfoRequest extends SessionJsonRequest<Void> {

    public static final int TYPE = 0x16;

    private BaseInfoTarget info;

    public RegisterInfoRequest(BaseInfoTarget info,
                           LoadingListener loadingListener,
                           FailureListener failureListener,
                           ResultListener2<? super Void> resultListener) {
        super(TYPE, loadingListener, failureListener, resultListener);
        this.info = info;
    }

    @Override
    protected Void parseJson(JSONObject data) throws JSONException {
        return null;
    }

    @NonNull
    @Override
    protected String buildParams() throws JSONException {
        JSONObject object = new JSONObject();
        // Department, hospital and title must be non-null, since each is dereferenced here and a
        // null one throws NullPointerException from buildParams.
        object.put("departmentId", info.getDepartment().getId());
        // Only the value 1 maps to "M"; every other value, such as 0 or 2, is sent as "F".
        object.put("gender", info.getGender() == 1 ? "M" : "F");
        object.put("hospitalId", info.getHospital().getId());
        object.put("idNo", info.getIdCard());
        object.put("name", info.getName());
        object.put("title", info.getTitle().getName());
        return object.toString();
    }

    @Override
    protected String getPath() {
        return "/reg/reg-info";
    }

    public BaseInfoTarget getInfo() {
        return info;
    }
}
