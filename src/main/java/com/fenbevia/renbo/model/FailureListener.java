/*
 * Failure callback that gets the message, code, request type and the request itself.
 */
package com.fenbevia.renbo.model;

/**
 * <p>描述：请求失败的回调，带错误信息、错误码和请求类型</p>
 */
public interface FailureListener {
    void onRequestFailure(String msg, int code, int requestCode, RequestTask request);
}
