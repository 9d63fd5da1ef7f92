/*
 * Reads an income entry's name, time and amount from JSON once; missing keys give "", 0 and 0.
 */
package com.fenbevia.renbo.concrete.base.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收入记录
 */

public class IncomeRecord {
    private String name;
    private long time;
    private int amount;

    public IncomeRecord(JSONObject jo) throws JSONException {
        this.name = jo.optString("name", "");
        // time is the raw long value, with no unit conversion.
        this.time = jo.optLong("time", 0);
        this.amount = jo.optInt("amount", 0);
    }

    public String getName() {
        return name;
    }

    public long getTime() {
        return time;
    }

    public int getAmount() {
        return amount;
    }
}
