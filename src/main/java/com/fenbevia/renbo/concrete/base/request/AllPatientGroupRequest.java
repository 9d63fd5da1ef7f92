/*
 * List request for /group/all-pat with type code 62. It is annotated for login and cache loading,
 * turns each JSON item into a MessageTarget, and reports to a listener typed for a list of
 * MessageTarget.
 */
package com.fenbevia.renbo.concrete.base.request;

import com.fenbevia.renbo.annotation.CacheLoad;
import com.fenbevia.renbo.annotation.RequireLogin;
import com.fenbevia.renbo.concrete.base.bean.MessageTarget;
import com.fenbevia.renbo.model.FailureListener;
import com.fenbevia.renbo.model.CacheableJsonListRequest;
import com.fenbevia.renbo.model.LoadingListener;
import com.fenbevia.renbo.model.ResultListener2;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@RequireLogin
@CacheLoad
public class AllPatientGroupRequest extends CacheableJsonListRequest{

    /**
     * Passed to the base constructor as this request's type code.
     */
    public static final int TYPE_CODE = 62;
    @Override
    protected Object parseItem(JSONObject jsonObject) throws JSONException {
        return parseAllPatients(jsonObject);
    }

    public AllPatientGroupRequest() {
        // Loading listener, failure listener and result listener are all null.
        this(null, null, null);
    }

    public AllPatientGroupRequest(LoadingListener loadingListener, FailureListener failureListener, ResultListener2<? super List<MessageTarget>> resultListener) {
        super(TYPE_CODE, loadingListener, failureListener, resultListener);
    }

    /**
     * Builds the item directly from the object; any JSONException propagates to the caller of
     * parseItem.
     */
    protected MessageTarget parseAllPatients(JSONObject jsonObject) throws JSONException {
        return new MessageTarget(jsonObject);
    }
    @Override
    protected String getPath() {
        return "/group/all-pat";
    }
}
