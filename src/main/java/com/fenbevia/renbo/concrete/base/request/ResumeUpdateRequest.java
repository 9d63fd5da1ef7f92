/*
 * Sends the goodAt text to "/doc/resume". Once a response is parsed, it copies the same text into
 * the account session. The constructor registers the request as its own parsed listener.
 * buildParams writes the JSON body, and parseJson returns null, so the result listener gets no
 * data.
 */
package com.fenbevia.renbo.concrete.base.request;

import android.support.annotation.NonNull;

import com.fenbevia.renbo.annotation.RequireLogin;
import com.fenbevia.renbo.app.AppManager;
import com.fenbevia.renbo.preferences.AccountPreferences;
import com.fenbevia.renbo.bean.ParsedResponse;
import com.fenbevia.renbo.bean.CacheType;
import com.fenbevia.renbo.model.FailureListener;
import com.fenbevia.renbo.model.LoadingListener;
import com.fenbevia.renbo.model.ParsedApiRequest;
import com.fenbevia.renbo.model.ResultListener2;
import com.fenbevia.renbo.net.SessionJsonRequest;

import org.json.JSONException;
import org.json.JSONObject;

@RequireLogin
public class ResumeUpdateRequest extends SessionJsonRequest<Void> implements ParsedApiRequest.ParsedListener<Void> {

    /**
     * Passed to the superclass constructor as this request's type.
     */
    public static final int TYPE = 0x35;

    private String goodAt;

    public ResumeUpdateRequest(String goodAt,
                          LoadingListener loadingListener,
                          FailureListener failureListener,
                          ResultListener2<? super Void> resultListener) {
        super(TYPE, loadingListener, failureListener, resultListener);
        // The listener is added before the field is set. onParsed reads goodAt only after a
        // response, so this order is fine.
        addParsedListener(this);
        this.goodAt = goodAt;
    }

    @Override
    protected Void parseJson(JSONObject data) throws JSONException {
        return null;
    }

    @NonNull
    @Override
    protected String buildParams() throws JSONException {
        JSONObject object = new JSONObject();
        // If goodAt is null, org.json's put removes the key, so the body becomes an empty object.
        object.put("goodAt", goodAt);
        return object.toString();
    }

    @Override
    protected String getPath() {
        return "/doc/resume";
    }

    /**
     * No response code is checked here. The session takes the sent goodAt text whenever this
     * listener is called, which keeps the cached profile matching what was sent.
     */
    @Override
    public void onParsed(String body, ParsedResponse<Void> response, CacheType cacheType) {
        AccountPreferences session = AppManager.getInstance().getUserSession();
        // The value stored is the one passed to the constructor, not anything read from the body
        // or the response.
        session.setGoodAt(goodAt);
    }
}
