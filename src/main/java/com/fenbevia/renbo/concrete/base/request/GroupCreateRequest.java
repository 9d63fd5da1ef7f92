/*
 * Sends a new group's name to /group as the JSON body {"name": groupName} and returns the id field
 * of the reply as an Integer. It is marked @RequireLogin.
 */
package com.fenbevia.renbo.concrete.base.request;

import android.support.annotation.NonNull;

import com.fenbevia.renbo.annotation.RequireLogin;
import com.fenbevia.renbo.model.BaseJsonRequest;
import com.fenbevia.renbo.model.FailureListener;
import com.fenbevia.renbo.model.LoadingListener;
import com.fenbevia.renbo.model.ResultListener2;

import org.json.JSONException;
import org.json.JSONObject;

@RequireLogin
public class GroupCreateRequest extends BaseJsonRequest<Integer> {
	public static final int REQUEST_CODE=25;
    
    private String groupName;

    @Override
    protected final Integer parseJson(JSONObject root) throws JSONException {
        return parseId(root);
    }

	public GroupCreateRequest(String groupName, LoadingListener loadingListener, FailureListener failureListener, ResultListener2<? super Integer> listener){
		super(REQUEST_CODE,loadingListener,failureListener,listener);
        this.groupName = groupName;
    }

    /**
     * Falls back to 0 when the reply has no numeric id; because parseJson is final, this method is
     * the one to override.
     */
    protected Integer parseId(JSONObject root) throws JSONException {
        return root.optInt("id", 0);
    }

    @Override
    @NonNull
    protected String buildParams() throws JSONException {
        JSONObject root = new JSONObject();
        // A null groupName removes the key under org.json, which leaves the empty object {}.
        root.put("name", groupName);
        return root.toString();
    }

    @Override
	protected String getPath() {
		return "/group";
	}

    /**
     * Returns the name given at construction, unchanged.
     */
    public String getGroupName() {
        return  groupName;
    }
}
