/*
 * Reads a service item's name, content, charge, num, unit, commendPrice and service string from
 * JSON, using "" or 0 for missing keys. ConsultService extends it and derives its consult type
 * from getService.
 */
package com.fenbevia.renbo.concrete.base.bean;

import com.google.gson.JsonIOException;

import org.json.JSONObject;

/**
 * 服务项目
 */

public class ServiceItem {

    private String name;
    private String content;
    private int charge;
    private int num;
    private String unit;
    private int commendPrice;
    private String service;

    public ServiceItem(JSONObject jo) throws JsonIOException {
        this.name = jo.optString("name", "");
        this.content = jo.optString("content", "");
        // charge, num and commendPrice are plain ints with no unit conversion or range check.
        this.charge = jo.optInt("charge", 0);
        this.num = jo.optInt("num", 0);
        this.unit = jo.optString("unit", "");
        this.commendPrice = jo.optInt("commendPrice", 0);
        // Kept as raw text; ConsultService parses it into its type.
        this.service = jo.optString("service", "");
    }

    public String getService() {
        return service;
    }

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }

    public int getCharge() {
        return charge;
    }

    public int getNum() {
        return num;
    }

    public String getUnit() {
        return unit;
    }

    public int getCommendPrice() {
        return commendPrice;
    }
}
