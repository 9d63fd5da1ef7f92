/*
 * Search request for /ins/s that sends its query under the parameter name "search" and builds an
 * ApplyItem from each result.
 */
package com.fenbevia.renbo.concrete.base.request;

import com.fenbevia.renbo.annotation.RequireLogin;
import com.fenbevia.renbo.concrete.base.bean.ApplyItem;

import org.json.JSONException;
import org.json.JSONObject;

@RequireLogin
public class InsSearchRequest extends SearchableRequest<ApplyItem> {
    @Override
    protected ApplyItem parseItem(JSONObject jsonObject) throws JSONException {
        return parseIns(jsonObject);
    }

    protected ApplyItem parseIns(JSONObject jsonObject) throws JSONException {
        return new ApplyItem(jsonObject);
    }

    @Override
    protected String getParamName() {
        return "search";
    }

    @Override
    protected String getPath() {
        return "/ins/s";
    }
}
