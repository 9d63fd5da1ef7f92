/*
 * Single-argument result callback; RequestTask implements it to pass the data on with its request
 * type.
 */
package com.fenbevia.renbo.model;

/**
 * <p>描述：请求成功解析出数据后的回调</p>
 */
public interface ResultListener<T> {
    void onResult(T data);
}
