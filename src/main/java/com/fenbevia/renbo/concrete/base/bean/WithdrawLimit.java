/*
 * Reads amount and minAmount integers from a JSON object at construction; each is 0 when missing
 * or not numeric, and neither changes afterwards.
 */
package com.fenbevia.renbo.concrete.base.bean;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawLimit {
    private int amount;
    private int minAmount;

    public WithdrawLimit(JSONObject jo) throws JSONException {
        this.amount = jo.optInt("amount", 0);
        this.minAmount = jo.optInt("minAmount", 0);
    }

    public int getAmount() {
        return amount;
    }

    public int getMinAmount() {
        return minAmount;
    }
}
