/*
 * Reads balance and minAmount from a JSON object once at construction and exposes them read-only;
 * a missing or non-numeric value becomes 0.
 */
package com.fenbevia.renbo.concrete.base.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 余额信息
 */

public class BalanceInfo {
    private int balance;
    private int minAmount;

    public BalanceInfo(JSONObject jo) throws JSONException {
        this.balance = jo.optInt("balance", 0);
        this.minAmount = jo.optInt("minAmount", 0);
    }

    public int getBalance() {
        return balance;
    }

    public int getMinAmount() {
        return minAmount;
    }
}
