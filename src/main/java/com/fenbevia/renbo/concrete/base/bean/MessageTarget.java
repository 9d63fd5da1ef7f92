/*
 * Describes one patient who can receive a message. It is built either from a JSON object or from
 * explicit values, and it is Serializable. A missing key gives 0 or an empty string, the same
 * values a null object gives.
 */
package com.fenbevia.renbo.concrete.base.bean;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 可以发送消息的患者（分组成员、群发对象）
 */
public class MessageTarget implements Serializable {
    private int id;
    private String icon;
    private String vipType;
    private String mobile;
    private int patientId;
    private String name;
    private String gender;

    /**
     * A null object (an array element that is not a JSON object) gives an empty target.
     */
    public MessageTarget(JSONObject item) {
        // Every argument repeats the null check because this(...) must be the constructor's first
        // statement, which leaves no room to test item once beforehand.
        this(item == null ? 0 : item.optInt("id", 0),
                item == null ? "" : item.optString("icon", ""),
                item == null ? "" : item.optString("vipType", ""),
                item == null ? "" : item.optString("mobile", ""),
                item == null ? 0 : item.optInt("patientId", 0),
                item == null ? "" : item.optString("name", ""),
                item == null ? "" : item.optString("gender", ""));
    }

    public MessageTarget(int id, String icon, String vipType, String mobile, int patientId, String name, String gender) {
        this.id = id;
        this.icon = icon;
        this.vipType = vipType;
        this.mobile = mobile;
        this.patientId = patientId;
        this.name = name;
        this.gender = gender;
    }

    public int getId() {
        return id;
    }

    public int getPatientId() {
        return patientId;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the value read from the "icon" key.
     */
    public String getAvatar() {
        return icon;
    }

    public String getVipType() {
        return vipType;
    }
}
