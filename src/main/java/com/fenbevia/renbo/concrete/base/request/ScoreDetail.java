/*
 * Lists income records from "/score/detail" and turns each JSON item into an IncomeRecord through
 * parseScoreDetail. It sends no parameters of its own beyond what the base class builds.
 */
package com.fenbevia.renbo.concrete.base.request;

import com.fenbevia.renbo.annotation.CacheLoad;
import com.fenbevia.renbo.annotation.RequireLogin;
import com.fenbevia.renbo.concrete.base.bean.IncomeRecord;
import com.fenbevia.renbo.model.FailureListener;
import com.fenbevia.renbo.model.CacheableJsonListRequest;
import com.fenbevia.renbo.model.LoadingListener;
import com.fenbevia.renbo.model.ResultListener2;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@CacheLoad
@RequireLogin
public class ScoreDetail extends CacheableJsonListRequest<IncomeRecord> {
    /**
     * Given to the base constructor by both constructors, through the three-argument form.
     */
    public static final int REQUEST_ID = 81;

    @Override
    protected IncomeRecord parseItem(JSONObject json) throws JSONException {
        return parseScoreDetail(json);
    }

    public ScoreDetail() {
        // No listeners and no failure listener: all three arguments are null.
        this(null, null, null);
    }

    /**
     * Any listener may be null; none is checked here.
     */
    public ScoreDetail(LoadingListener loadingListener, FailureListener failureListener, ResultListener2<? super List<IncomeRecord>> listener) {
        super(REQUEST_ID, loadingListener, failureListener, listener);
    }

    /**
     * Called for every JSON item; a JSONException here propagates out of parseItem.
     */
    protected IncomeRecord parseScoreDetail(JSONObject json) throws JSONException {
        return new IncomeRecord(json);
    }

    @Override
    protected String getPath() {
        return "/score/detail";
    }

}
