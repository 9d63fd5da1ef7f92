/*
 * Reads icon, name, title, department name, goodAt and experience strings, plus a list of hospital
 * names, from one JSON object. Each string defaults to "" when its key is missing. All fields are
 * set once in the constructor and exposed only through getters.
 */
package com.fenbevia.renbo.concrete.base.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DoctorInfo {
    private String icon;
    private String name;
    private String title;
    private String departmentName;
    private String goodAt;
    private String experience;
    private List<String> hospitals;

    public DoctorInfo(JSONObject jo) throws JSONException {
        this.icon = jo.optString("icon", "");
        this.name = jo.optString("name", "");
        this.title = jo.optString("title", "");
        this.departmentName = jo.optString("departmentName", "");
        this.goodAt = jo.optString("goodAt", "");
        this.experience = jo.optString("experience", "");

        // Hospitals here are plain strings from the "hospital" key, not Hospital objects; e.g.
        // ["A","B"] gives two entries and an absent key gives an empty list.
        final JSONArray hospitalArray = jo.optJSONArray("hospital");
        final int hospitalLen = hospitalArray == null ? 0 : hospitalArray.length();
        this.hospitals = new ArrayList<>(hospitalLen);

        for (int i = 0; i < hospitalLen; i++) {
            // optString converts non-string elements, so a number 5 is stored as "5".
            this.hospitals.add(hospitalArray.optString(i));
        }
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public String getGoodAt() {
        return goodAt;
    }

    public String getExperience() {
        return experience;
    }

    public List<String> getHospitals() {
        return hospitals;
    }
}
