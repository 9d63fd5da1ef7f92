/*
 * Reads an insurance application record from JSON: the insurance name, a status name text, a
 * parsed review status and a type string.
 */
package com.fenbevia.renbo.concrete.base.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户商业险申请信息记录
 */

public class InsuranceRecord {
    private String insName;

    private String statusName;

    private ReviewStatus status;

    private String type;

    public InsuranceRecord(JSONObject jo) throws JSONException {
        this.insName = jo.optString("insName", "");
        this.statusName = jo.optString("statusName", "");
        // status and statusName come from separate keys; parse trims status, and a missing or
        // unknown value becomes DELETED.
        this.status = ReviewStatus.parse(jo.optString("status", ""));
        this.type = jo.optString("type", "");
    }

    public String getInsName() {
        return insName;
    }

    public String getStatusName() {
        return statusName;
    }

    public ReviewStatus getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }
}
