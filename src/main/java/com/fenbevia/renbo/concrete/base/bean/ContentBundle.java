/*
 * Reads a content string and a list of tag strings from a JSON object.
 */
package com.fenbevia.renbo.concrete.base.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 含有标签的内容
 */

public class ContentBundle {
    private String content;
    private List<String> tags;

    public ContentBundle(JSONObject jo) throws JSONException {
        this.content = jo.optString("content", "");
        // Tags come from the "array" key; when it is absent the loop runs zero times and tags is
        // an empty list, never null.
        final JSONArray tagArray = jo.optJSONArray("array");
        int tagLen = tagArray == null ? 0 : tagArray.length();
        tags = new ArrayList<>(tagLen);
        for (int i = 0; i < tagLen; i++) {
            tags.add(tagArray.optString(i));
        }
    }

    public String getContent() {
        return content;
    }

    public List<String> getTags() {
        return tags;
    }
}
