/*
 * Turns a raw API response into a ParsedResponse<T> and delivers the data. parseResult hands each
 * body to buildResponse: a 200 body goes to the subclass's parseResponse, and any other code reads
 * the server's code and msg fields. Parse failures become code -409700 and other runtime errors
 * become -1. Parsed listeners hear only 200 results, along with the raw body and cache type.
 * handleResult then calls dispatchResult, which throws CodedException for any non-200 code and
 * otherwise passes the data to each result listener.
 */
package com.fenbevia.renbo.model;

import android.text.TextUtils;

import com.fenbevia.renbo.app.ApiPaths;
import com.fenbevia.renbo.bean.ParsedResponse;
import com.fenbevia.renbo.bean.CacheType;
import com.fenbevia.renbo.exception.CodedException;
import com.fenbevia.renbo.util.AppHelper;

import java.net.HttpURLConnection;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 能够将结果解析的接口
 *
 */

public abstract class ParsedApiRequest<T> extends SessionApiRequest implements SessionListener {
    private final LinkedList<ResultListener<T>> resultListeners = new LinkedList<>();

    private final List<ParsedListener<T>> parsedListeners = new LinkedList<>();

    public interface ParsedListener<T> {
        void onParsed(String body, ParsedResponse<T> response, CacheType type);
    }

    abstract protected T parseResponse(String body) throws JSONException;

    @Override
    protected Object parseResult(String result, int code, CacheType type) {
        return buildResponse(result, code, type);
    }

    @Override
    protected void handleResult(Object response) throws CodedException {
        dispatchResult((ParsedResponse<T>) response);
    }

    /**
     * Hook run only for non-200 responses, after the code has been read from the body; throwing
     * JSONException here turns the result into a parse error.
     */
    protected void validateResponse(String body, int code) throws JSONException {

    }

    protected ParsedResponse<T> buildResponse(String body, int code, CacheType cacheType) {
        String message = "";
        ParsedResponse<T> responseEntity = null;
        String url = getUrl();
        try {
            // On 200 an empty body is replaced by AppHelper.buildErrorJson(200, "") so parseResponse
            // always gets JSON text.
            if (code == HttpURLConnection.HTTP_OK) {
                responseEntity = new ParsedResponse<>(url, parseResponse(TextUtils.isEmpty(body) ? AppHelper.buildErrorJson(HttpURLConnection.HTTP_OK, "") : body), code, message);
            } else {
                JSONObject jo = TextUtils.isEmpty(body) ? new JSONObject() : new JSONObject(body);
                // The body's code replaces the HTTP one. For example, HTTP 400 with
                // {"code":401,"msg":"x"} yields code 401 and message x; dispatchResult then raises
                // it, and SessionApiRequest answers 401 by logging out.
                code = jo.optInt("code", code);
                // Without msg, the message is the code as text, for example "500".
                message = jo.optString("msg", String.valueOf(code));
                validateResponse(body, code);
                responseEntity = new ParsedResponse<T>(url, null, code, message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            responseEntity = new ParsedResponse<T>(url, null, -409700, "解析出错");
        } catch (RuntimeException e) {
            e.printStackTrace();
            responseEntity = new ParsedResponse<T>(url, null, -1, e.getMessage());
        }
        // Only successful parses reach parsed listeners, so listeners that cache see only bodies
        // that parsed.
        if (responseEntity.getCode() == HttpURLConnection.HTTP_OK) {
            for (ParsedListener<T> parsedListener : parsedListeners) {
                parsedListener.onParsed(body, responseEntity, cacheType);
            }
        }
        return responseEntity;
    }

    protected void dispatchResult(ParsedResponse<T> response) throws CodedException {
        // Non-200 results reach no result listener; they surface only as the thrown exception,
        // which AbstractApiRequest turns into onSessionFail.
        if (response.getCode() != HttpURLConnection.HTTP_OK) {
            throw new CodedException(response.getMessage(), response.getCode());
        }
        for (ResultListener<T> resultListener : resultListeners) {
            if (resultListener != null) {
                resultListener.onResult(response.getData());
            }
        }
    }


    @Override
    protected String computeUrl() {
        // Parts are joined with no separator; for example, getVersion "v1" and getPath "/app" put
        // v1/app directly after the server base.
        return ApiPaths.getServerApiUrl() + this.getVersion() + this.getPath();
    }

    @Override
    protected String buildErrorMessage(int code, String message) {
        // Error bodies are JSON so that buildResponse can read code and msg back out of them.
        return AppHelper.buildErrorJson(code, message);
    }

    public void addResultListener(ResultListener<T> listener) {
        if (listener != null) {
            resultListeners.add(listener);
        }
    }

    public void removeResultListener(ResultListener<T> listener) {
        if (listener != null) {
            resultListeners.remove(listener);
        }
    }

    public void addParsedListener(ParsedListener<T> listener) {
        if (listener != null) {
            parsedListeners.add(listener);
        }
    }

    public void removeParsedListener(ParsedListener<T> listener) {
        if (listener != null) {
            parsedListeners.remove(listener);
        }
    }


}
