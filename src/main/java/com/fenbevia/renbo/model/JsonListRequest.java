/*
 * Parses a JSON array body into a list by calling the subclass's parseItem once per element. It
 * matches CacheableJsonListRequest but sits on BaseJsonRequest and has no toJsonArray or
 * parseItemAt hooks to override. The deprecated object-based parseJson only forwards to
 * parseObjectLegacy, which returns null.
 */
package com.fenbevia.renbo.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>JSONArray为返回内容的解析</p>
 * <p>T为解析目标创建的对象</p>
 */
public abstract class JsonListRequest<T> extends BaseJsonRequest<List<T>> {

    public JsonListRequest(int requestType, LoadingListener loadingListener, FailureListener failureListener, ResultListener2 listener) {
        super(requestType, loadingListener, failureListener, listener);
    }

    protected List<T> parseList(String responseString) throws JSONException {
        // The body must be an array; an object body such as {"a":1} throws JSONException here.
        JSONArray array = new JSONArray(responseString);
        int length = array.length();
        List<T> list = new ArrayList<>(length);
        for (int i = 0; i < length; i++) {
            // Non-object elements reach parseItem as null. For example, [1,{}] calls
            // parseItem(null) and then parseItem({}).
            list.add(parseItem(array.optJSONObject(i)));
        }
        return list;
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
