package com.fenbevia.renbo.concrete.base.request;

import com.fenbevia.renbo.annotation.CacheLoad;
import com.fenbevia.renbo.annotation.RequireLogin;
import com.fenbevia.renbo.concrete.base.bean.ContentBundle;
import com.fenbevia.renbo.model.FailureListener;
import com.fenbevia.renbo.model.CacheableRequest;
import com.fenbevia.renbo.model.LoadingListener;
import com.fenbevia.renbo.model.ResultListener2;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cached, login-only request for one ContentBundle, addressed by the item id.
 */
@CacheLoad
@RequireLogin
public class BeanByIdRequest extends CacheableRequest<ContentBundle> {
    public static final int REQUEST_CODE=60;

    private int itemId;

    @Override
    protected final ContentBundle parseJson(JSONObject root) throws JSONException {
        return parseBean(root);
    }

    /**
     * Convenience form: the loading listener and failure listener are both passed on as null.
     */
    public BeanByIdRequest(int itemId, ResultListener2<? super ContentBundle> listener){
        this(itemId, null, null, listener);
    }

    public BeanByIdRequest(int itemId, LoadingListener loadingListener, FailureListener failureListener, ResultListener2 listener){
        super( REQUEST_CODE,loadingListener,failureListener,listener);
        this.itemId = itemId;
    }

    protected ContentBundle parseBean(JSONObject root) throws JSONException {
        return new ContentBundle(root);
    }

    @Override
    protected String getPath() {
        // Locale.CHINA keeps the digits ASCII; itemId 42 gives the path "/pat/med-his/42".
        return String.format(Locale.CHINA,"/pat/med-his/%d",itemId);
    }
}
