/*
 * Fetches the account balance from "/money" as one object, which parseMoney turns into a
 * BalanceInfo. The whole response object goes to parseJson, not a list.
 */
package com.fenbevia.renbo.concrete.base.request;

import com.fenbevia.renbo.annotation.CacheLoad;
import com.fenbevia.renbo.annotation.RequireLogin;
import com.fenbevia.renbo.concrete.base.bean.BalanceInfo;
import com.fenbevia.renbo.model.FailureListener;
import com.fenbevia.renbo.model.CacheableRequest;
import com.fenbevia.renbo.model.LoadingListener;
import com.fenbevia.renbo.model.ResultListener2;

import org.json.JSONException;
import org.json.JSONObject;

@CacheLoad
@RequireLogin
public class MoneyInfo extends CacheableRequest<BalanceInfo> {
    public static final int REQUEST_ID = 82;

    @Override
    protected BalanceInfo parseJson(JSONObject json) throws JSONException {
        return parseMoney(json);
    }

    public MoneyInfo(ResultListener2<? super BalanceInfo> listener) {
        // Takes only a result listener; the loading listener and failure listener are left null.
        this(null, null, listener);
    }

    /**
     * Both constructors end here, so REQUEST_ID is set in one place.
     */
    public MoneyInfo(LoadingListener loadingListener, FailureListener failureListener, ResultListener2<? super BalanceInfo> listener) {
        super(REQUEST_ID, loadingListener,failureListener,listener);
    }

    /**
     * Subclasses override this to change how the balance object is built; a JSONException from the
     * BalanceInfo constructor propagates out of parseJson.
     */
    protected BalanceInfo parseMoney(JSONObject json) throws JSONException {
        return new BalanceInfo(json);
    }

    @Override
    protected String getPath() {
        return "/money";
    }

}
