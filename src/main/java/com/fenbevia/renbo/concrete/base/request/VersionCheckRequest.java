/*
 * Asks whether the installed Android build is current. getPath targets /app/ver/android/check,
 * buildParams adds the app's version code as ver, and parseLatest reads the boolean latest from
 * the reply. The shorter constructors chain down to the full one and fill in null for each
 * listener left out.
 */
package com.fenbevia.renbo.concrete.base.request;

import android.support.annotation.NonNull;

import com.fenbevia.renbo.annotation.CacheLoad;
import com.fenbevia.renbo.annotation.NoInitCacheRequest;
import com.fenbevia.renbo.annotation.RequireLogin;
import com.fenbevia.renbo.app.AppManager;
import com.fenbevia.renbo.bean.RequestParam;
import com.fenbevia.renbo.model.FailureListener;
import com.fenbevia.renbo.model.CacheableRequest;
import com.fenbevia.renbo.model.LoadingListener;
import com.fenbevia.renbo.model.ResultListener2;
import com.fenbevia.renbo.util.FileUtils;

import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

@CacheLoad
@NoInitCacheRequest
@RequireLogin
public class VersionCheckRequest extends CacheableRequest<Boolean> {
    public static final int REQUEST_CODE = 8;

    @Override
    protected final Boolean parseJson(JSONObject root) throws JSONException {
        return parseLatest(root);
    }

    /**
     * Passes a null failure listener; the next constructor then adds a null loading listener.
     */
    public VersionCheckRequest(ResultListener2<? super Boolean> listener){
        this(null, listener);
    }

    /**
     * Passes a null loading listener.
     */
    public VersionCheckRequest(FailureListener failureListener, ResultListener2<? super Boolean> listener){
        this(null, failureListener, listener);
    }

    public VersionCheckRequest(LoadingListener loadingListener, FailureListener failureListener, ResultListener2<? super Boolean> listener) {
        super(REQUEST_CODE, loadingListener, failureListener, listener);
    }

    /**
     * A missing latest gives false. A string "true" is coerced to true, and any other non-boolean
     * value gives false.
     */
    protected Boolean parseLatest(JSONObject root) throws JSONException {
        return root.optBoolean("latest", false);
    }

    @Override
    protected String getPath() {
        // The platform segment is fixed, so the path is always /app/ver/android/check.
        return String.format(Locale.CHINA, "/app/ver/%s/check","android");
    }

    @Override
    @NonNull
    protected List<RequestParam> buildParams() {
        List<RequestParam> params = super.buildParams();
        // The version code is sent as decimal text after the base parameters, so code 23 becomes
        // ver=23.
        params.add(new RequestParam("ver", String.valueOf(FileUtils.getVersionCode(AppManager.getInstance()))));
        return params;
    }
}
