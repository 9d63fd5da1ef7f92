/*
 * Requests the banner list from "/app/banner" and turns each JSON item into a BannerItem.
 * parseItem hands each item to parseBanner, so a subclass can replace only the item parsing.
 */
package com.fenbevia.renbo.concrete.base.request;

import com.fenbevia.renbo.annotation.CacheLoad;
import com.fenbevia.renbo.annotation.RequireLogin;
import com.fenbevia.renbo.concrete.base.bean.BannerItem;
import com.fenbevia.renbo.model.CacheableJsonListRequest;
import com.fenbevia.renbo.model.ResultListener2;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
@CacheLoad
@RequireLogin
public class AppBannerList extends CacheableJsonListRequest<BannerItem> {
    /**
     * Passed to the base constructor as this request's id.
     */
    public static final int REQUEST_ID = 74;

    @Override
    protected BannerItem parseItem(JSONObject json) throws JSONException {
        return parseBanner(json);
    }

    public AppBannerList(ResultListener2<? super List<BannerItem>> listener) {
        // The loading listener and failure listener are always null for this request.
        super(REQUEST_ID, null, null, listener);
    }

    /**
     * Builds one BannerItem per JSON object; a JSONException from it propagates out of parseItem.
     */
    protected BannerItem parseBanner(JSONObject json) throws JSONException {
        return new BannerItem(json);
    }

    @Override
    protected String getPath() {
        return "/app/banner";
    }

}
