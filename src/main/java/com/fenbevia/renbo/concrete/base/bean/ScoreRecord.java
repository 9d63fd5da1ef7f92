/*
 * Reads a score record's operator, time, order number and type from JSON, parsing the type string
 * into a nested enum.
 */
package com.fenbevia.renbo.concrete.base.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 可兑换现金的积分记录
 */

public class ScoreRecord {

    private String operator;

    private long time;

    private String orderNo;

    private ScoreRecordType type;

    public ScoreRecord(JSONObject jo) throws JSONException {
        // JSON keys differ from field names: "oper" fills operator and "wdOrderNo" fills orderNo.
        this.operator = jo.optString("oper", "");
        // time is the raw long, 0 when missing.
        this.time = jo.optLong("time", 0L);
        this.orderNo = jo.optString("wdOrderNo", "");
        this.type = ScoreRecordType.parse(jo.optString("type", ""));
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getOperator() {
        return operator;
    }

    public long getTime() {
        return time;
    }

    public ScoreRecordType getType() {
        return type;
    }

    public enum ScoreRecordType {
        SCORE_EXCHANGE, DOCTOR_WITHDRAW, SYSTEM_GIVE;

        public static ScoreRecordType parse(String typeName) {
            ScoreRecordType result;
            try {
                result = ScoreRecordType.valueOf(typeName);
            } catch (RuntimeException e) {
                // Null, empty or unknown names, including a record with no type key, fall back to
                // SCORE_EXCHANGE.
                result = SCORE_EXCHANGE;
            }
            return result;
        }
    }
}
