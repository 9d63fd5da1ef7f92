/*
 * Loads the insurance application records from "/doc/ins/apply" and parses each JSON item into an
 * InsuranceRecord. parseItem forwards to parseInsuranceApply, which a subclass overrides to change
 * item parsing. No parameters are added beyond those the base class builds.
 */
package com.fenbevia.renbo.concrete.base.request;

import com.fenbevia.renbo.annotation.CacheLoad;
import com.fenbevia.renbo.annotation.RequireLogin;
import com.fenbevia.renbo.concrete.base.bean.InsuranceRecord;
import com.fenbevia.renbo.model.FailureListener;
import com.fenbevia.renbo.model.CacheableJsonListRequest;
import com.fenbevia.renbo.model.LoadingListener;
import com.fenbevia.renbo.model.ResultListener2;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@CacheLoad
@RequireLogin
public class InsuranceApplyList extends CacheableJsonListRequest<InsuranceRecord> {
    public static final int REQUEST_ID = 40;

    @Override
    protected InsuranceRecord parseItem(JSONObject json) throws JSONException {
        return parseInsuranceApply(json);
    }

    public InsuranceApplyList() {
        // No listeners and no failure listener: all three arguments go up as null.
        this(null, null, null);
    }

    /**
     * Passes REQUEST_ID up with the given listeners; any of them may be null, as the no-argument
     * form shows.
     */
    public InsuranceApplyList(LoadingListener loadingListener, FailureListener failureListener, ResultListener2<? super List<InsuranceRecord>> listener) {
        super(REQUEST_ID, loadingListener, failureListener, listener);
    }

    /**
     * Called once per JSON item.
     */
    protected InsuranceRecord parseInsuranceApply(JSONObject json) throws JSONException {
        return new InsuranceRecord(json);
    }

    @Override
    protected String getPath() {
        return "/doc/ins/apply";
    }
}
