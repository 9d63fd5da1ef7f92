/*
 * Posts a new head icon value to "/doc/head" and mirrors it into the user session as the avatar
 * after the response is parsed. The constructor registers the request as its own parsed listener
 * to make that happen, and getIcon exposes the value that was sent.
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
public class HeadIconRequest extends SessionJsonRequest<Void> implements ParsedApiRequest.ParsedListener<Void> {

    public static final int TYPE = 0x37;

    private String icon;

    public HeadIconRequest(String icon,
                           LoadingListener loadingListener,
                           FailureListener failureListener,
                           ResultListener2<? super Void> resultListener) {
        super(TYPE, loadingListener, failureListener, resultListener);
        this.icon = icon;
        addParsedListener(this);
    }

    @Override
    protected Void parseJson(JSONObject data) throws JSONException {
        return null;
    }

    @NonNull
    @Override
    protected String buildParams() throws JSONException {
        JSONObject object = new JSONObject();
        // With org.json, a null icon removes the key, so the body would be an empty object.
        object.put("icon", icon);
        return object.toString();
    }

    @Override
    protected String getPath() {
        return "/doc/head";
    }

    /**
     * Stores the icon passed to the constructor as the session avatar; nothing is taken from the
     * response body or data.
     */
    @Override
    public void onParsed(String body, ParsedResponse<Void> response, CacheType cacheType) {
        AccountPreferences session = AppManager.getInstance().getUserSession();
        session.setAvatar(icon);
    }

    public String getIcon() {
        return icon;
    }
}
