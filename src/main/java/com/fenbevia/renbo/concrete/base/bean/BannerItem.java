/*
 * Reads a banner's description, picture and target URL strings from a JSON object, each defaulting
 * to "" when its key is missing.
 */
package com.fenbevia.renbo.concrete.base.bean;

import com.fenbevia.renbo.bean.Named;

import org.json.JSONObject;

public class BannerItem implements Named {
    private String description;

    private String pic;

    private String gotoUrl;

    public BannerItem(JSONObject jo) {
        this.description = jo.optString("description", "");
        this.pic = jo.optString("pic", "");
        this.gotoUrl = jo.optString("gotoUrl", "");
    }

    /**
     * Named is satisfied by returning the description text.
     */
    @Override
    public String getName() {
        return description;
    }

    public String getPic() {
        return pic;
    }

    public String getGotoUrl() {
        return gotoUrl;
    }
}
