/*
 * Fetches "/score" as a single object and builds a WithdrawLimit from it through parseScore, so
 * the result listener receives one value, not a list.
 */
package com.fenbevia.renbo.concrete.base.request;

import com.fenbevia.renbo.annotation.CacheLoad;
import com.fenbevia.renbo.annotation.RequireLogin;
import com.fenbevia.renbo.concrete.base.bean.WithdrawLimit;
import com.fenbevia.renbo.model.FailureListener;
import com.fenbevia.renbo.model.CacheableRequest;
import com.fenbevia.renbo.model.LoadingListener;
import com.fenbevia.renbo.model.ResultListener2;

import org.json.JSONException;
import org.json.JSONObject;

@CacheLoad
@RequireLogin
public class ScoreInfo extends CacheableRequest<WithdrawLimit> {
    /**
     * Given to the base constructor; both constructors reach it through the three-argument form.
     */
    public static final int REQUEST_ID = 25;

    @Override
    protected WithdrawLimit parseJson(JSONObject json) throws JSONException {
        return parseScore(json);
    }

    public ScoreInfo(ResultListener2<? super WithdrawLimit> listener) {
        // Takes only a result listener; the loading listener and failure listener go up as null.
        this(null, null, listener);
    }

    public ScoreInfo(LoadingListener loadingListener, FailureListener failureListener, ResultListener2<? super WithdrawLimit> listener) {
        super(REQUEST_ID, loadingListener, failureListener, listener);
    }

    /**
     * The hook a subclass overrides to change parsing; parseJson passes it the whole response
     * object.
     */
    protected WithdrawLimit parseScore(JSONObject json) throws JSONException {
        return new WithdrawLimit(json);
    }

    @Override
    protected String getPath() {
        // The path takes no arguments, and no parameters are added.
        return "/score";
    }

}
