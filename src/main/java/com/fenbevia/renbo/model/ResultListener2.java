/*
 * Result callback that also receives the request type and the request, as RequestTask.onResult
 * supplies them.
 */
package com.fenbevia.renbo.model;

/**
 * <p>描述：界面接收请求结果的回调，带请求类型和请求本身</p>
 */
public interface ResultListener2<T> {
    void onResult(T result, int requestCode, RequestTask request);
}
