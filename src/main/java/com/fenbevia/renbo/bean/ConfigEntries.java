/*
 * Turns a JSON array of key/value objects into a list of RequestParam pairs, and defines two key
 * constants that may appear among them.
 */
package com.fenbevia.renbo.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * generate bean via json array
 */
public class ConfigEntries {

    public static final String RESOURCE_DOMAIN = "resourceDomain";
    public static final String SPLASH_URL = "app.android.splash.url";
    private List<RequestParam> entries;

    public ConfigEntries(JSONArray jsonArray) throws JSONException {
        int count = jsonArray.length();
        entries = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            // Elements that are not JSON objects come back as null here and are skipped silently.
            JSONObject json = jsonArray.optJSONObject(i);
            if (json != null) {
                String key = json.optString("key", "");
                String value = json.optString("value", "");
                // Entries with a missing or empty key are dropped, while a missing value becomes
                // an empty string; for example {"value":"x"} adds nothing.
                if (!TextUtils.isEmpty(key)) {
                    entries.add(new RequestParam(key, value));
                }
            }
        }

    }


    public List<RequestParam> getEntries() {
        return entries;
    }
}
