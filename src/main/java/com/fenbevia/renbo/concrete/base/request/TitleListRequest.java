/*
 * Loads the list of titles from /doc/title. parseItem builds a Title from each JSON item object,
 * which gives the List<Title> result. It is marked for cache loading and login.
 */
package com.fenbevia.renbo.concrete.base.request;

import com.fenbevia.renbo.annotation.CacheLoad;
import com.fenbevia.renbo.annotation.RequireLogin;
import com.fenbevia.renbo.concrete.base.bean.Title;
import com.fenbevia.renbo.model.FailureListener;
import com.fenbevia.renbo.model.CacheableJsonListRequest;
import com.fenbevia.renbo.model.LoadingListener;
import com.fenbevia.renbo.model.ResultListener2;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@CacheLoad
@RequireLogin
public class TitleListRequest extends CacheableJsonListRequest<Title> {
    public static final int REQUEST_CODE=29;

    /**
     * Final, so a subclass changes item parsing by overriding parseTitle.
     */
    @Override
    protected final Title parseItem(JSONObject item) throws JSONException {
        return parseTitle(item);
    }

    /**
     * Loading listener, failure listener and listener are all passed on as null.
     */
    public TitleListRequest() {
        this(null, null, null);
    }

    /**
     * Full form; the no-argument constructor delegates here.
     */
    public TitleListRequest(LoadingListener loadingListener, FailureListener failureListener, ResultListener2<? super List<Title>> listener) {
        super(REQUEST_CODE, loadingListener, failureListener, listener);
    }
    /**
     * Title's constructor reads the item's fields; any JSONException it throws propagates out of
     * parseItem.
     */
    protected Title parseTitle(JSONObject item) throws JSONException {
        return new Title(item);
    }

    @Override
    protected String getPath() {
        return "/doc/title";
    }


}
