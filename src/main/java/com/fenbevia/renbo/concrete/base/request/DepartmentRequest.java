/*
 * Sends a department name as JSON to /hos/dep and turns the id field of the reply into the Integer
 * result. Unlike most requests beside it, it carries no @RequireLogin annotation.
 */
package com.fenbevia.renbo.concrete.base.request;

import com.fenbevia.renbo.model.BaseJsonRequest;
import com.fenbevia.renbo.model.FailureListener;
import com.fenbevia.renbo.model.LoadingListener;
import com.fenbevia.renbo.model.ResultListener2;

import org.json.JSONException;
import org.json.JSONObject;

public class DepartmentRequest extends BaseJsonRequest<Integer> {
	public static final int REQUEST_CODE=28;
	
	private String departmentName;

    /**
     * parseJson is final, so subclasses change parsing through parseId.
     */
    @Override
    protected final Integer parseJson(JSONObject root) throws JSONException {
        return parseId(root);
    }

    public DepartmentRequest(String departmentName, LoadingListener loadingListener, FailureListener failureListener, ResultListener2<? super Integer> listener){
        super(REQUEST_CODE,loadingListener,failureListener,listener);
        this.departmentName = departmentName;
    }

    /**
     * optInt gives 0 when id is absent or not a number, so a reply without an id yields 0.
     */
    protected Integer parseId(JSONObject root) throws JSONException {
        return root.optInt("id", 0);
    }

    @Override
	protected String getPath() {
		return "/hos/dep";
	}

    @Override
    protected String buildParams() throws JSONException {
        // Body is {"name": departmentName}, as HospitalRequest sends the hospital name.
        JSONObject params = new JSONObject();
        params.put("name", departmentName);
        return params.toString();
    }

    /**
     * Lets a result handler read back the name this request was built with.
     */
    public String getDepartmentName() {
        return  departmentName;
    }
}
