/*
 * Reads two lists from one JSON object, hospitals from "hospitalList" and insurance items from
 * "insList", building one Hospital or ApplyItem per element.
 */
package com.fenbevia.renbo.concrete.base.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HospitalInsInfo {
    private List<Hospital> hospitals;

    private List<ApplyItem> insurances;

    public HospitalInsInfo(JSONObject jo) throws JSONException {
        final JSONArray hospitalArray = jo.optJSONArray("hospitalList");

        // A missing array gives an empty list; each present element must be a JSON object, because
        // optJSONObject returns null for anything else and the Hospital constructor calls methods
        // on it.
        final int hospitalLen = hospitalArray == null ? 0 : hospitalArray.length();
        hospitals = new ArrayList<>(hospitalLen);

        for (int i = 0; i < hospitalLen; i++) {
            hospitals.add(new Hospital(hospitalArray.optJSONObject(i)));
        }

        final JSONArray insArray = jo.optJSONArray("insList");

        final int insLen = insArray == null ? 0 : insArray.length();
        insurances = new ArrayList<>(insLen);

        for (int i = 0; i < insLen; i++) {
            insurances.add(new ApplyItem(insArray.optJSONObject(i)));
        }
    }

    public List<Hospital> getHospitals() {
        return hospitals;
    }

    public List<ApplyItem> getInsurances() {
        return insurances;
    }
}
