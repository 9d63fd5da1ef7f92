/*
 * Reads an id and a name from a JSON object to satisfy Identified, defaulting to 0 and "" when a
 * key is missing or unusable.
 */
package com.fenbevia.renbo.concrete.base.bean;

import com.fenbevia.renbo.bean.Identified;

import org.json.JSONException;
import org.json.JSONObject;

public class NamedItem implements Identified {
    private int id;
    private String name;

    public NamedItem(JSONObject jo) throws JSONException {
        this.id = jo.optInt("id", 0);
        this.name = jo.optString("name", "");
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }
}
