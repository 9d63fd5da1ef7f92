/*
 * Builds a partial doctor-profile update from a DoctorProfile, sending only the fields that were
 * filled in, and ignores any data in the reply.
 */
package com.fenbevia.renbo.concrete.base.request;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.fenbevia.renbo.annotation.RequireLogin;
import com.fenbevia.renbo.concrete.base.bean.DoctorProfile;
import com.fenbevia.renbo.model.FailureListener;
import com.fenbevia.renbo.model.LoadingListener;
import com.fenbevia.renbo.model.ResultListener2;
import com.fenbevia.renbo.net.SessionJsonRequest;

import org.json.JSONException;
import org.json.JSONObject;

@RequireLogin
public class DoctorProfileRequest extends SessionJsonRequest<Void> {

    public static final int TYPE = 0x1a;

    private DoctorProfile profile;

    public DoctorProfileRequest(DoctorProfile profile,
                                LoadingListener loadingListener,
                                FailureListener failureListener,
                                ResultListener2<? super Void> resultListener) {
        super(TYPE, loadingListener, failureListener, resultListener);
        this.profile = profile;
    }

    /**
     * The reply's data is not read; the result is always null.
     */
    @Override
    protected Void parseJson(JSONObject data) throws JSONException {
        return null;
    }

    @NonNull
    @Override
    protected String buildParams() throws JSONException {
        // Strings are included only when TextUtils.isEmpty is false, meaning neither null nor
        // zero-length, and the two ids only when positive; for example a profile with just a name,
        // hospitalId 0 and departmentId 9 yields a body with name and departmentId but no
        // hospitalId, and a profile with nothing set yields "{}".
        JSONObject object = new JSONObject();
        if(!TextUtils.isEmpty(profile.getHeadIcon())) {
            object.put("headIcon", profile.getHeadIcon());
        }
        if(!TextUtils.isEmpty(profile.getName())) {
            object.put("name", profile.getName());
        }
        if(profile.getHospitalId() > 0) {
            object.put("hospitalId", profile.getHospitalId());
        }
        if(profile.getDepartmentId() > 0) {
            object.put("departmentId", profile.getDepartmentId());
        }
        if(!TextUtils.isEmpty(profile.getTitle())) {
            object.put("title", profile.getTitle());
        }
        if(!TextUtils.isEmpty(profile.getIntroduce())) {
            object.put("introduce", profile.getIntroduce());
        }
        if(!TextUtils.isEmpty(profile.getExperience())) {
            object.put("experience", profile.getExperience());
        }
        return object.toString();
    }

    @Override
    protected String getPath() {
        return "";
    }
}
