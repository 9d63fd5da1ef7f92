/*
 * Adds a review status to a JSON-built Hospital; a missing or unknown status parses to DELETED.
 */
package com.fenbevia.renbo.concrete.base.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class HospitalSearch extends Hospital {
    private ReviewStatus status;

    public HospitalSearch(JSONObject jo) throws JSONException {
        super(jo);
        this.status = ReviewStatus.parse(jo.optString("status", ""));
    }

    public ReviewStatus getStatus() {
        return status;
    }
}
