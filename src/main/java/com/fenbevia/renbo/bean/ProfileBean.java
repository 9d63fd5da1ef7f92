/*
 * Wraps the profile JSON object as received, without reading any of its fields.
 */
package com.fenbevia.renbo.bean;

import org.json.JSONObject;

/**
 * <p>描述：活动资料接口返回的内容，按原样保存</p>
 */
public class ProfileBean {
    private final JSONObject json;

    public ProfileBean(JSONObject json) {
        this.json = json;
    }
}
