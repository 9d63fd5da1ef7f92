/*
 * Failure callback with a message and a status-style code; implementers decide how each code is
 * handled.
 */
package com.fenbevia.renbo.model;

/**
 * <p>描述：请求失败（含会话失效401、未修改304）时的回调</p>
 */
public interface SessionListener {
    void onSessionFail(String message, int code);
}
