/*
 * Loads the group list from "/group" and turns each JSON item into an IdNameItem. parseItem
 * forwards to parseGroup, so item parsing can be changed in a subclass without touching the list
 * handling of CacheableJsonListRequest.
 */
package com.fenbevia.renbo.concrete.base.request;

import com.fenbevia.renbo.annotation.CacheLoad;
import com.fenbevia.renbo.annotation.RequireLogin;
import com.fenbevia.renbo.concrete.base.bean.IdNameItem;
import com.fenbevia.renbo.model.FailureListener;
import com.fenbevia.renbo.model.CacheableJsonListRequest;
import com.fenbevia.renbo.model.LoadingListener;
import com.fenbevia.renbo.model.ResultListener2;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@CacheLoad
@RequireLogin
public class GroupList extends CacheableJsonListRequest<IdNameItem> {
    public static final int REQUEST_ID = 22;

    @Override
    protected IdNameItem parseItem(JSONObject json) throws JSONException {
        return parseGroup(json);
    }

    public GroupList() {
        // All three arguments are null: no loading listener, no failure listener and no result listener.
        this(null, null, null);
    }

    /**
     * The only constructor that sets listeners; REQUEST_ID is fixed here for both forms.
     */
    public GroupList(LoadingListener loadingListener, FailureListener failureListener, ResultListener2<? super List<IdNameItem>> listener) {
        super(REQUEST_ID, loadingListener, failureListener, listener);
    }

    /**
     * Any JSONException from the IdNameItem constructor propagates out through parseItem.
     */
    protected IdNameItem parseGroup(JSONObject json) throws JSONException {
        return new IdNameItem(json);
    }

    @Override
    protected String getPath() {
        return "/group";
    }

}
