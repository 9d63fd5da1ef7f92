/*
 * Requests the bill records at "/money/bill" through the Task base and builds a ScoreRecord for
 * each JSON item through parseBill.
 */
package com.fenbevia.renbo.concrete.base.request;

import com.fenbevia.renbo.annotation.CacheLoad;
import com.fenbevia.renbo.annotation.RequireLogin;
import com.fenbevia.renbo.concrete.base.bean.ScoreRecord;
import com.fenbevia.renbo.model.Task;

import org.json.JSONException;
import org.json.JSONObject;

@CacheLoad
@RequireLogin
public class MoneyBill extends Task<ScoreRecord> {
    public static final int REQUEST_ID = 81;

    @Override
    protected ScoreRecord parseItem(JSONObject json) throws JSONException {
        return parseBill(json);
    }

    /**
     * Override point; parseItem calls it for each JSON item, and any JSONException propagates.
     */
    protected ScoreRecord parseBill(JSONObject json) throws JSONException {
        return new ScoreRecord(json);
    }

    @Override
    protected String getPath() {
        return "/money/bill";
    }

}
