/*
 * Fetches one withdrawal record by id from /money/wd/{withdrawId} and builds a WithdrawRecord from
 * the whole JSON reply. It is cached and marked for login.
 */
package com.fenbevia.renbo.concrete.base.request;

import com.fenbevia.renbo.annotation.CacheLoad;
import com.fenbevia.renbo.annotation.RequireLogin;
import com.fenbevia.renbo.concrete.base.bean.WithdrawRecord;
import com.fenbevia.renbo.model.FailureListener;
import com.fenbevia.renbo.model.CacheableRequest;
import com.fenbevia.renbo.model.LoadingListener;
import com.fenbevia.renbo.model.ResultListener2;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

@CacheLoad
@RequireLogin
public class WithdrawRequest extends CacheableRequest<WithdrawRecord> {
    public static final int REQUEST_CODE=106;

    /**
     * Inserted into the path as is, so a null id gives "/money/wd/null".
     */
    private String withdrawId;

    @Override
    protected final WithdrawRecord parseJson(JSONObject root) throws JSONException {
        return parseWithdrawRecord(root);
    }

    public WithdrawRequest( String withdrawId,LoadingListener loadingListener, FailureListener failureListener, ResultListener2<? super WithdrawRecord> listener){
        super(REQUEST_CODE,loadingListener,failureListener, listener);
        this.withdrawId = withdrawId;
    }

    /**
     * WithdrawRecord's constructor does the field reading; any JSONException it throws propagates.
     */
    protected WithdrawRecord parseWithdrawRecord(JSONObject root) throws JSONException {
        return new WithdrawRecord(root);
    }

    @Override
    protected String getPath() {
        // The id "w9" gives the path "/money/wd/w9", since %s inserts the text as is.
        return String.format(Locale.CHINA,"/money/wd/%s", withdrawId);
    }
}
