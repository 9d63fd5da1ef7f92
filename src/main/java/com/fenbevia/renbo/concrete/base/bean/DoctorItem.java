/*
 * Holds one doctor read from a JSON object. Each field is read with optInt or optString, so a
 * missing key gives 0 or an empty string instead of throwing.
 */
package com.fenbevia.renbo.concrete.base.bean;

import org.json.JSONObject;

/**
 * 首页医生列表中的一位医生
 */
public class DoctorItem {
    private int id;
    private String avatar;
    private String name;
    private String title;
    private String hospital;
    private String department;
    private String intro;

    public DoctorItem(JSONObject item) {
        this.id = item.optInt("id", 0);
        // The avatar comes from the "icon" key.
        this.avatar = item.optString("icon", "");
        this.name = item.optString("name", "");
        this.title = item.optString("title", "");
        this.hospital = item.optString("hospital", "");
        this.department = item.optString("department", "");
        this.intro = item.optString("intro", "");
    }

    public int getId() {
        return id;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getHospital() {
        return hospital;
    }

    public String getDepartment() {
        return department;
    }

    public String getIntro() {
        return intro;
    }
}
