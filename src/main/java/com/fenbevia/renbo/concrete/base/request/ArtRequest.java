/*
 * Article list request for /art, filtered by a type id given at construction. It parses each JSON
 * item into an Article. buildParams extends the inherited parameter list with typeId.
 */
package com.fenbevia.renbo.concrete.base.request;

import com.fenbevia.renbo.annotation.CacheLoad;
import com.fenbevia.renbo.annotation.RequireLogin;
import com.fenbevia.renbo.bean.RequestParam;
import com.fenbevia.renbo.concrete.base.bean.Article;
import com.fenbevia.renbo.model.Task;

import android.support.annotation.NonNull;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@RequireLogin
@CacheLoad
public class ArtRequest extends Task {

    @Override
    protected Object parseItem(JSONObject jsonObject) throws JSONException {
        return parseArt(jsonObject);
    }

    /**
     * Fixed at construction and sent as a string; typeId 7 is sent as "7".
     */
    private final int typeId;

    public ArtRequest(int typeId) {
        this.typeId = typeId;
    }

    protected Article parseArt(JSONObject jsonObject) throws JSONException {
        return new Article(jsonObject);
    }

    @NonNull
    @Override
    protected List<RequestParam> buildParams() {
        // Appends to the list built by the base, so any inherited parameters are kept.
        List<RequestParam> params = super.buildParams();
        params.add(new RequestParam("typeId", String.valueOf(typeId)));
        return params;
    }

    @Override
    protected String getPath() {
        return "/art";
    }
}
