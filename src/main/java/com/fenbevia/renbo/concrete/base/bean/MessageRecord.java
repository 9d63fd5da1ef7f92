/*
 * Reads a record's id, creation time and content from JSON, and builds its target list by pairing
 * two parallel arrays.
 */
package com.fenbevia.renbo.concrete.base.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户消息记录
 */

public class MessageRecord {
    private int id;

    private long createTime;

    private List<MessageTarget> targets;

    private String content;

    public MessageRecord(JSONObject jo) throws JSONException {
        this.id = jo.optInt("id", 0);
        this.createTime = jo.optLong("createTime", 0L);
        this.content = jo.optString("content", "");

        final JSONArray idArray = jo.optJSONArray("toId");
        final int idLen = idArray == null ? 0 : idArray.length();

        final JSONArray nameArray = jo.optJSONArray("toIdNames");
        final int nameLen = nameArray == null ? 0 : nameArray.length();

        // Pairs toId and toIdNames by index and drops the unmatched tail; e.g. 3 ids and 2 names
        // give 2 targets, and if either array is missing there are none.
        final int len = Math.min(idLen, nameLen);

        targets = new ArrayList<>(len);

        for (int i = 0; i < len; i++) {
            // Only the fifth and sixth arguments come from JSON, the id and name at index i; the
            // rest are fixed, and a non-numeric id reads as 0.
            targets.add(new MessageTarget(0, "", "", "", idArray.optInt(i), nameArray.optString(i, ""), ""));
        }
    }

    public int getId() {
        return id;
    }

    public long getCreateTime() {
        return createTime;
    }

    public List<MessageTarget> getTargets() {
        return targets;
    }

    public String getContent() {
        return content;
    }
}
