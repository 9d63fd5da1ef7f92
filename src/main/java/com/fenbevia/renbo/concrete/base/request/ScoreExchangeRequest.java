/*
 * Asks "/score/excha" to exchange a score, sending it as JSON after unit conversion and ignoring
 * any reply data.
 */
package com.fenbevia.renbo.concrete.base.request;

import android.support.annotation.NonNull;

import com.fenbevia.renbo.annotation.RequireLogin;
import com.fenbevia.renbo.model.FailureListener;
import com.fenbevia.renbo.model.LoadingListener;
import com.fenbevia.renbo.model.ResultListener2;
import com.fenbevia.renbo.net.SessionJsonRequest;
import com.fenbevia.renbo.util.AppHelper;

import org.json.JSONException;
import org.json.JSONObject;

@RequireLogin
public class ScoreExchangeRequest extends SessionJsonRequest<Void> {

    public static final int TYPE = 0x51;

    private int score;

    public ScoreExchangeRequest(int score,
                                LoadingListener loadingListener,
                                FailureListener failureListener,
                                ResultListener2 resultListener) {
        super(TYPE, loadingListener, failureListener, resultListener);
        this.score = score;
    }

    @Override
    protected Void parseJson(JSONObject data) throws JSONException {
        return null;
    }

    @NonNull
    @Override
    protected String buildParams() throws JSONException {
        JSONObject object = new JSONObject();
        // The int score passes through AppHelper.fenToYuan before sending, so the body carries the
        // converted amount while getScore still returns the raw value given to the constructor.
        object.put("amount", AppHelper.fenToYuan(score));
        return object.toString();
    }

    @Override
    protected String getPath() {
        return "/score/excha";
    }

    public int getScore() {
        return score;
    }
}
