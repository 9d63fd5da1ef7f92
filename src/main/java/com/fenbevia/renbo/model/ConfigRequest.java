/*
 * Fetches the configuration list from /app and parses the body as a JSON array into ConfigEntries.
 * On a 200 result with data, it stores the entries in CacheStore after the inherited onParsed has
 * run. The object-based parseJson path goes to parseLegacy, which returns null.
 */
package com.fenbevia.renbo.model;

import android.support.annotation.Nullable;

import com.fenbevia.renbo.annotation.CacheLoad;
import com.fenbevia.renbo.annotation.NoInitCacheRequest;
import com.fenbevia.renbo.annotation.RequireLogin;
import com.fenbevia.renbo.bean.ParsedResponse;
import com.fenbevia.renbo.bean.CacheType;
import com.fenbevia.renbo.bean.ConfigEntries;
import com.fenbevia.renbo.data.CacheStore;

import java.net.HttpURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 配置项  网络
 *
 */
@CacheLoad
@NoInitCacheRequest
@RequireLogin
public class ConfigRequest extends CacheableRequest<ConfigEntries> {

    public static final int typeCode = 11;

    @Override
    protected ConfigEntries parseResponse(String body) throws JSONException {
        // The body must be JSON array text; a JSON object or other text throws JSONException.
        return parseArray(body);
    }

    @Deprecated
    @Override
    protected ConfigEntries parseJson(JSONObject json) throws JSONException {
        return parseLegacy(json);
    }

    public ConfigRequest() {
        this(null);
    }

    public ConfigRequest(FailureListener failureListener) {
        this(null, failureListener, null);
    }

    public ConfigRequest(LoadingListener loadingListener, FailureListener failureListener, ResultListener2<? super ConfigEntries> resultListener) {
        super(ConfigRequest.typeCode, loadingListener, failureListener, resultListener);
    }

    @Deprecated
    @Nullable
    protected ConfigEntries parseLegacy(JSONObject json) throws JSONException {
        // Always null, so object-shaped bodies yield no entries.
        return null;
    }

    protected ConfigEntries parseArray(String body) throws JSONException {
        return new ConfigEntries(new JSONArray(body));
    }

    @Override
    protected String getPath() {
        return "/app";
    }

    @Override
    public void onParsed(String body, ParsedResponse<ConfigEntries> response, CacheType type) {
        // Superclass handling runs first.
        super.onParsed(body, response, type);
        ConfigEntries entries = response.getData();
        // Entries are saved for every 200 result with data, whatever cache type it came from.
        if (entries != null && response.getCode() == HttpURLConnection.HTTP_OK) {
            CacheStore.getInstance().saveConfigs(entries.getEntries());
        }
    }
}
