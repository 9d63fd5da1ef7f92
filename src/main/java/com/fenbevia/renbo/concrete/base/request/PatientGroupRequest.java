/*
 * List request for /group/pat with type code 26. Each JSON item becomes a PatientGroup, and the
 * results go to a listener typed for a list of PatientGroup.
 */
package com.fenbevia.renbo.concrete.base.request;

import com.fenbevia.renbo.annotation.CacheLoad;
import com.fenbevia.renbo.annotation.RequireLogin;
import com.fenbevia.renbo.concrete.base.bean.PatientGroup;
import com.fenbevia.renbo.model.FailureListener;
import com.fenbevia.renbo.model.LoadingListener;
import com.fenbevia.renbo.model.ListRequest;
import com.fenbevia.renbo.model.ResultListener2;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@RequireLogin
@CacheLoad
public class PatientGroupRequest extends ListRequest {

    public static final int TYPE_CODE = 26;

    @Override
    protected Object parseItem(JSONObject jsonObject) throws JSONException {
        return parseGroup(jsonObject);
    }

    public PatientGroupRequest() {
        // Loading listener, failure listener and result listener are all null.
        this(null, null, null);
    }

    public PatientGroupRequest(LoadingListener loadingListener, FailureListener failureListener, ResultListener2<? super List<PatientGroup>> resultListener) {
        super(TYPE_CODE, loadingListener, failureListener, resultListener);
    }

    /**
     * Separate hook, so a subclass can change how a group is built; JSONException propagates.
     */
    protected PatientGroup parseGroup(JSONObject jsonObject) throws JSONException {
        return new PatientGroup(jsonObject);
    }

    @Override
    protected String getPath() {
        return "/group/pat";
    }
}
