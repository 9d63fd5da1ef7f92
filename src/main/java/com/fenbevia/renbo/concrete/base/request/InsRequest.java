/*
 * Cacheable list request for /doc/ins with type code 23. Each JSON item becomes an ApplyItem, and
 * the results go to a listener typed for a list of ApplyItem.
 */
package com.fenbevia.renbo.concrete.base.request;

import com.fenbevia.renbo.annotation.CacheLoad;
import com.fenbevia.renbo.annotation.RequireLogin;
import com.fenbevia.renbo.concrete.base.bean.ApplyItem;
import com.fenbevia.renbo.model.FailureListener;
import com.fenbevia.renbo.model.CacheableJsonListRequest;
import com.fenbevia.renbo.model.LoadingListener;
import com.fenbevia.renbo.model.ResultListener2;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@RequireLogin
@CacheLoad
public class InsRequest extends CacheableJsonListRequest {

    public static final int TYPE_CODE = 23;

    @Override
    protected Object parseItem(JSONObject jsonObject) throws JSONException {
        return parseIns(jsonObject);
    }

    public InsRequest() {
        // Loading listener, failure listener and result listener are all null.
        this(null, null, null);
    }

    public InsRequest(LoadingListener loadingListener, FailureListener failureListener, ResultListener2<? super List<ApplyItem>> resultListener) {
        super(TYPE_CODE, loadingListener, failureListener, resultListener);
    }

    /**
     * Separate hook, so a subclass can change how an item is built; JSONException propagates.
     */
    protected ApplyItem parseIns(JSONObject jsonObject) throws JSONException {
        return new ApplyItem(jsonObject);
    }
    @Override
    protected String getPath() {
        return "/doc/ins";
    }
}
