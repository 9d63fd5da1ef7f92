/*
 * Reads an entry's id, date, description and list of picture strings from JSON, and satisfies
 * Identified's getName with the description.
 */
package com.fenbevia.renbo.concrete.base.bean;

import com.fenbevia.renbo.bean.Identified;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiaryEntry implements Identified {
    private int id;
    private long date;
    private String description;
    private List<String> pics;

    public DiaryEntry(JSONObject jo) throws JSONException {
        this.id = jo.optInt("id", 0);
        // date is the raw long from JSON, 0 when missing, with no unit conversion.
        this.date = jo.optLong("date", 0L);
        this.description = jo.optString("description", "");
        // Pictures come from the "pic" array; each element is stored in string form, and a missing
        // array gives an empty list.
        final JSONArray picArray = jo.optJSONArray("pic");
        final int picLen = picArray == null ? 0 : picArray.length();
        pics = new ArrayList<>(picLen);
        for (int i = 0; i < picLen; i++) {
            pics.add(picArray.optString(i));
        }
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getName() {
        return getDescription();
    }

    public long getDate() {
        return date;
    }

    public String getDescription() {
        return description;
    }

    public List<String> getPics() {
        return pics;
    }
}
