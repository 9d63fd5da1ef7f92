/*
 * Typed request for /group/{id} whose result is the group id it was built with, not data read from
 * the response.
 */
package com.fenbevia.renbo.concrete.base.request;

import com.fenbevia.renbo.annotation.RequireLogin;
import com.fenbevia.renbo.model.LoadingListener;
import com.fenbevia.renbo.model.FailureListener;
import com.fenbevia.renbo.model.ResultListener2;
import com.fenbevia.renbo.model.TypedRequest;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

@RequireLogin
public class GroupRequest extends TypedRequest {

    public static final int GROUP_TYPE = 23;

    @Override
    protected Object parseJson(JSONObject jsonObject) throws JSONException {
        return parseGroupId(jsonObject);
    }

    private int groupId;

    public GroupRequest(int groupId, LoadingListener loadingListener, FailureListener failureListener, ResultListener2 resultListener) {
        super(GROUP_TYPE, loadingListener, failureListener, resultListener);
        this.groupId = groupId;
    }

    protected Integer parseGroupId(JSONObject jsonObject) throws JSONException {
        return groupId;
    }

    @Override
    protected String getPath() {
        // Example: a groupId of 12 gives the path /group/12.
        return String.format(Locale.CHINA, "/group/%d", groupId);
    }
}
