/*
 * Request for the app's update information at /app/ver/android with type code 100. It parses the
 * whole JSON response into one UpdateInfo and carries cache-loading, no-init-cache and login
 * annotations.
 */
package com.fenbevia.renbo.concrete.base.request;

import com.fenbevia.renbo.annotation.CacheLoad;
import com.fenbevia.renbo.annotation.NoInitCacheRequest;
import com.fenbevia.renbo.annotation.RequireLogin;
import com.fenbevia.renbo.concrete.base.bean.UpdateInfo;
import com.fenbevia.renbo.model.FailureListener;
import com.fenbevia.renbo.model.LoadingListener;
import com.fenbevia.renbo.model.ResultListener2;
import com.fenbevia.renbo.model.CacheableRequest;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

@CacheLoad
@NoInitCacheRequest
@RequireLogin
public class AppVersionRequest extends CacheableRequest {

    public static final int TYPE_CODE = 100;

    @Override
    protected Object parseJson(JSONObject jsonObject) throws JSONException {
        return parseVersion(jsonObject);
    }

    /**
     * Constructor for callers that only need the result.
     */
    public AppVersionRequest(ResultListener2<? super UpdateInfo> resultListener2) {
        // Passes a null loading listener and failure listener.
        this(null, null, resultListener2);
    }

    public AppVersionRequest(LoadingListener loadingListener, FailureListener failureListener, ResultListener2<? super UpdateInfo> resultListener2) {
        super(TYPE_CODE, loadingListener, failureListener, resultListener2);
    }

    /**
     * Separate hook, so a subclass can swap the UpdateInfo construction.
     */
    protected UpdateInfo parseVersion(JSONObject jsonObject) throws JSONException {
        return new UpdateInfo(jsonObject);
    }

    @Override
    protected String getPath() {
        // The only argument is the literal "android", so the path is always /app/ver/android; the
        // locale only governs formatting.
        return String.format(Locale.CHINA, "/app/ver/%s", "android");
    }
}
