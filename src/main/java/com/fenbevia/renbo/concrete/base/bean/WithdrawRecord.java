/*
 * Reads a withdrawal entry's status, bank name, account and amount from JSON; status is parsed
 * into a nested enum and the other values stay strings.
 */
package com.fenbevia.renbo.concrete.base.bean;

import org.json.JSONObject;

public class WithdrawRecord {
    private WithdrawStatus status;
    private String bankName;
    private String account;
    private String amount;

    public WithdrawRecord(JSONObject jo) {
        this.status = WithdrawStatus.parse(jo.optString("status", ""));
        // The JSON key is "bank", not "bankName".
        this.bankName = jo.optString("bank", "");
        this.account = jo.optString("account", "");
        // amount stays a string, "" when missing, and is never parsed into a number.
        this.amount = jo.optString("amount", "");
    }

    public WithdrawStatus getStatus() {
        return status;
    }

    public String getBankName() {
        return bankName;
    }

    public String getAccount() {
        return account;
    }

    public String getAmount() {
        return amount;
    }

    public enum WithdrawStatus {
        APPLY,APPROVAL,FINISH,REJECT;

        public static WithdrawStatus parse(String statusName) {
            WithdrawStatus result;
            try {
                result = WithdrawStatus.valueOf(statusName);
            } catch (RuntimeException e) {
                // Null, empty or unknown text, such as a missing key, becomes APPLY.
                result = APPLY;
            }
            return result;
        }
    }
}
