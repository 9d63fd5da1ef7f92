/*
 * Sends the doctor's experience text to "/doc/exp" and, once a response has been parsed, copies
 * the same text into the current user session so local state matches what was sent. The
 * constructor registers the request as its own parsed listener, which is what ties onParsed to
 * this request.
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
public class ExperienceRequest extends SessionJsonRequest<Void> implements ParsedApiRequest.ParsedListener<Void> {

    public static final int TYPE = 0x36;

    private String experience;

    public ExperienceRequest(String experience,
                             LoadingListener loadingListener,
                             FailureListener failureListener,
                             ResultListener2<? super Void> resultListener) {
        super(TYPE, loadingListener, failureListener, resultListener);
        addParsedListener(this);
        this.experience = experience;
    }

    @Override
    protected Void parseJson(JSONObject data) throws JSONException {
        return null;
    }

    @NonNull
    @Override
    protected String buildParams() throws JSONException {
        JSONObject object = new JSONObject();
        object.put("experience", experience);
        return object.toString();
    }

    @Override
    protected String getPath() {
        return "/doc/exp";
    }

    /**
     * Writes the experience held by this request into the AccountPreferences returned by
     * AppManager's user session; neither the response nor the cache type is read.
     */
    @Override
    public void onParsed(String body, ParsedResponse<Void> response, CacheType cacheType) {
        AccountPreferences session = AppManager.getInstance().getUserSession();
        session.setExperience(experience);
    }
}
