/*
 * Adds session handling and common headers to API requests. Each instance listens to its own
 * session failures: every code except 304 is logged with the URL, and 401 posts a logout and a
 * toast of the server's message to the main thread. getHeaders builds X-User-Agent, Request-Id and
 * version headers, plus Authorization with the app token for classes marked RequireLogin.
 */
package com.fenbevia.renbo.model;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.fenbevia.renbo.annotation.RequireLogin;
import com.fenbevia.renbo.app.AppManager;
import com.fenbevia.renbo.bean.RequestParam;
import com.fenbevia.renbo.util.AppHelper;
import com.fenbevia.renbo.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * 拥有session相关属性的request
 * user-agent request-id version
 */
public abstract class SessionApiRequest<T> extends AbstractApiRequest<T> implements SessionListener {

    public SessionApiRequest() {
        addSessionListener(this);
    }

    @Override
    public void onSessionFail(final String message, final int code) {
        if (code != 304) {
            Logger.error("http_", String.format(Locale.CHINA, "session fail： %s  \ntype: %d \nurl:  %s", message, code, getUrl()));
        }
        switch (code) {
            case 401:
                // A Toast needs a Looper thread, so the logout and toast are posted to the main
                // looper whichever thread reports the failure.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        AppHelper.logout();
                        Toast.makeText(AppManager.getInstance(), message, Toast.LENGTH_SHORT).show();
                    }
                });
                break;
        }

    }

    protected List<RequestParam> getHeaders() {
        List<RequestParam> headers = new ArrayList<>();
        RequestParam uAgent = new RequestParam("X-User-Agent", getUserAgent());
        RequestParam requestId = new RequestParam("Request-Id", getRequestId());
        RequestParam version = new RequestParam("version", getVersion());
        headers.add(uAgent);
        headers.add(requestId);
        headers.add(version);
        // The annotation is looked up on the runtime class, so the concrete subclass decides
        // whether the token is sent.
        if (getClass().isAnnotationPresent(RequireLogin.class)){
            headers.add(new RequestParam("Authorization", AppManager.getInstance().getToken()));
        }
        return headers;
    }

    /**
     * Shared by all requests and built only once, so later changes to the values it contains are
     * not picked up.
     */
    private static String userAgentCache;

    protected String getUserAgent() {
        if (userAgentCache == null) {
            userAgentCache = String.format(Locale.CHINA, "ver=%1$d;caller=app;ch=%2$s;mac=%3$s;os=%4$s;platform=android",
                    AppManager.getInstance().getVersionCode(),
                    AppManager.getInstance().getUmengChannel(),
                    AppManager.getInstance().getChannelName(),
                    AppManager.getInstance().getDeviceModelInfo());
        }
        return userAgentCache;
    }

    protected String getRequestId() {
        // Returns a new UUID on each call, so every caller gets a different id unless a subclass
        // overrides this.
        return UUID.randomUUID().toString();
    }

    protected String getVersion() {
        return "v1";
    }

}
