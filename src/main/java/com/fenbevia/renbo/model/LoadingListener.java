/*
 * RequestTask calls onRequestStart when its task starts, and onRequestEnd with itself when the
 * task ends.
 */
package com.fenbevia.renbo.model;

/**
 * <p>描述：请求开始与结束的回调（用于显示和关闭加载框）</p>
 */
public interface LoadingListener {
    void onRequestStart(int requestCode);

    void onRequestEnd(int requestCode, RequestTask request);
}
