/*
 * Parses the async-loaded body as one JSON object and hands it to the subclass's parseJson; a body
 * that is not an object throws JSONException.
 */
package com.fenbevia.renbo.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直接通过JSON解析的处理方法
 */
public abstract class JsonObjectRequest<T> extends AsyncLoader<T> {

    @Override
    protected T parseResponse(String body) throws JSONException {
        return parseJson(new JSONObject(body));
    }

    protected abstract T parseJson(JSONObject json) throws JSONException;
}
