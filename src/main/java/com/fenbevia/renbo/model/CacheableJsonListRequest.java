/*
 * Parses a cacheable response body as a JSON array and returns a list with one parsed item per
 * array element. Each element goes through parseItemAt to the subclass's parseItem. The deprecated
 * object-based parseJson path just forwards to parseObjectLegacy, which returns null here.
 */
package com.fenbevia.renbo.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 返回列表数据的请求,适合获取列表数据
 *
 * @see JsonObjectRequest
 */
public abstract class CacheableJsonListRequest<T> extends CacheableRequest<List<T>> {


    public CacheableJsonListRequest(int requestType, LoadingListener loadingListener, FailureListener failureListener, ResultListener2 listener) {
        super(requestType, loadingListener, failureListener, listener);
    }

    @Override
    protected List<T> parseResponse(String responseString) throws JSONException {
        return parseList(responseString);
    }

    @Deprecated
    @Override
    protected List<T> parseJson(JSONObject json) throws JSONException {
        return parseObjectLegacy(json);
    }

    protected List<T> parseList(String responseString) throws JSONException {
        JSONArray array = toJsonArray(responseString);
        // If an overriding toJsonArray returns null, the result is an empty list rather than an
        // exception.
        int length = array == null ? 0 : array.length();
        List<T> list = new ArrayList<>(length);
        for (int i = 0; i < length; i++) {
            list.add(parseItemAt(array, i));
        }
        return list;
    }

    protected JSONArray toJsonArray(String responseString) throws JSONException {
        return new JSONArray(responseString);
    }

    protected T parseItemAt(JSONArray array, int i) throws JSONException {
        // optJSONObject yields null when the element is not an object. For example, in [1,{}]
        // index 0 reaches parseItem as null, so parseItem must accept null.
        return parseItem(array.optJSONObject(i));
    }

    /**
     * 快速解析数组的方法
     *
     * @param json 所要解析的数据
     * @return @deprecated 该方法过时，{@link #parseItem(JSONObject)}
     */
    @Deprecated
    protected List<T> parseObjectLegacy(JSONObject json) throws JSONException {
        return null;
    }

    /**
     * 解析列表中每一项的元素
     *
     * @param object 列表的单项
     * @return 列表中单项的数据
     * @throws JSONException
     */
    protected abstract T parseItem(JSONObject object) throws JSONException;
}
