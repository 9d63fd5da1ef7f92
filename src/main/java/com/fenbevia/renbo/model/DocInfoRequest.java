/*
 * A cached, login-requiring GET of /doc/info that parses the reply object into a DoctorInfo. When
 * parsing gives a non-null DoctorInfo, onParsed first lets the parent handle the ETag, then saves
 * the info to the account preferences of the current uid. The class extends the raw
 * CacheableRequest, so parseJson returns Object and onParsed casts the data back.
 */
package com.fenbevia.renbo.model;

import com.fenbevia.renbo.annotation.CacheLoad;
import com.fenbevia.renbo.annotation.RequireLogin;
import com.fenbevia.renbo.app.AppManager;

import org.json.JSONException;
import org.json.JSONObject;

import com.fenbevia.renbo.bean.ParsedResponse;
import com.fenbevia.renbo.bean.CacheType;
import com.fenbevia.renbo.bean.DoctorInfo;
import com.fenbevia.renbo.preferences.AccountPreferences;

/**
 * 医生的信息获取请求
 */
@CacheLoad
@RequireLogin
public class DocInfoRequest extends CacheableRequest {
    public static final int TYPE_DOC_INFO = 14;

    protected DoctorInfo createResult(JSONObject json) throws JSONException {
        return new DoctorInfo(json);
    }

    /**
     * No listeners and a null failure listener.
     */
    public DocInfoRequest() {
        // this(null) resolves to the single-listener constructor, so the loading, failure and
        // result listeners are all null.
        this(null);
    }

    public DocInfoRequest(ResultListener2<? super DoctorInfo> listener) {
        this(null, null, listener);
    }

    public DocInfoRequest(LoadingListener loadingListener, FailureListener failureListener,
                          ResultListener2<? super DoctorInfo> listener) {
        super(TYPE_DOC_INFO, loadingListener, failureListener, listener);
    }

    @Override
    public void onParsed(String body, ParsedResponse result, CacheType cacheType) {
        // The parent runs first, so the ETag is saved even when the data is null.
        super.onParsed(body, result, cacheType);
        // The cast holds because parseJson only produces DoctorInfo through createResult.
        DoctorInfo info = (DoctorInfo) result.getData();
        if (null != info) {
            new AccountPreferences(AppManager.getInstance(),
                    AppManager.getInstance().getUid()).saveUserInfo(info);
        }
    }

    @Override
    protected String getPath() {
        return "/doc/info";
    }

    @Override
    protected Object parseJson(JSONObject json) throws JSONException {
        return createResult(json);
    }
}
