/*
 * Creates a NameAndId from an id and name, or from JSON keys that default to 0 and "".
 */
package com.fenbevia.renbo.concrete.base.bean;

import com.fenbevia.renbo.bean.NameAndId;

import org.json.JSONObject;

/**
 * 资讯类别
 */

public class InfoType extends NameAndId {
    public InfoType(int id, String name) {
        super(id, name);
    }

    public InfoType(JSONObject jo) {
        this(jo.optInt("id",0),jo.optString("name","")
        );
    }
}
