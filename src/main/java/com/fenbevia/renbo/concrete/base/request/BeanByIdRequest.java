package com.fenbevia.renbo.concrete.base.request;

import com.fenbevia.renbo.annotation.CacheLoad;
import com.fenbevia.renbo.annotation.RequireLogin;
import com.fenbevia.renbo.concrete.base.bean.ItemDetail;
import com.fenbevia.renbo.model.CacheConfig;
import com.fenbevia.renbo.model.CacheableRequest;
import com.fenbevia.renbo.model.ErrorListener;
import com.fenbevia.renbo.model.ResultListener2;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cached, login-only request for one ItemDetail, addressed by the item id alone.
 */
@CacheLoad
@RequireLogin
public class BeanByIdRequest extends CacheableRequest<ItemDetail> {
    public static final int REQUEST_CODE=60;

    private int itemId;

    @Override
    protected final ItemDetail parseJson(JSONObject root) throws JSONException {
        return parseBean(root);
    }

    /**
     * Convenience form: the error listener and cache config are both passed on as null.
     */
    public BeanByIdRequest(int itemId, ResultListener2<? super ItemDetail> listener){
        this(itemId, null, null, listener);
    }

    public BeanByIdRequest(int itemId, ErrorListener errorListener, CacheConfig cacheConfig, ResultListener2 listener){
        super( REQUEST_CODE,errorListener,cacheConfig,listener);
        this.itemId = itemId;
    }

    protected ItemDetail parseBean(JSONObject root) throws JSONException {
        return null;
    }

    @Override
    protected String getPath() {
        // Locale.CHINA keeps the digits ASCII; itemId 42 gives the path "42", with no leading
        // slash.
        return String.format(Locale.CHINA,"%d",itemId);
    }
}
