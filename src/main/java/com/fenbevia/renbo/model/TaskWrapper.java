/*
 * Holds one list request and starts it on demand, adding no state of its own.
 */
package com.fenbevia.renbo.model;

/**
 * <p>描述：包装一个列表请求，start时启动它</p>
 */
public class TaskWrapper<T, P extends Task<T>> {
    private final P payload;

    public TaskWrapper(P payload) {
        this.payload = payload;
    }

    public void start() {
        payload.start();
    }
}
