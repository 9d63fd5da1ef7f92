/*
 * Connects a JsonObjectRequest to screen-level callbacks. It registers itself as its own result
 * listener and adds a completion listener, then forwards start and end, session failures and
 * results to the loading, failure and result listeners, each tagged with the request type. The
 * three listeners are plain fields read at callback time, so setListeners can swap them after
 * construction, and any that are null are skipped.
 */
package com.fenbevia.renbo.model;

/**
 * <p>描述：界面使用的请求基类，把请求的开始/结束、失败和结果转给界面的监听者</p>
 */
public abstract class RequestTask<T> extends JsonObjectRequest<T> implements ResultListener<T> {
    private final int requestType;
    private LoadingListener loadingListener;
    private FailureListener failureListener;
    private ResultListener2<? super T> listener;

    public RequestTask(int requestType, LoadingListener loadingListener, FailureListener failureListener, ResultListener2<? super T> listener) {
        this.requestType = requestType;
        setListeners(loadingListener, failureListener, listener);
        addResultListener(this);
        // The anonymous listener reads the field on each call instead of capturing the constructor
        // argument, so a loading listener replaced through setListeners still gets these
        // callbacks.
        addCompletionListener(new CompletionListener() {
            @Override
            public void onTaskStart() {
                if (RequestTask.this.loadingListener != null) {
                    RequestTask.this.loadingListener.onRequestStart(RequestTask.this.requestType);
                }
            }

            @Override
            public void onTaskEnd() {
                if (RequestTask.this.loadingListener != null) {
                    RequestTask.this.loadingListener.onRequestEnd(RequestTask.this.requestType, RequestTask.this);
                }
            }
        });
    }

    /**
     * 设置（或替换）界面的监听者，例如列表适配器在请求创建之后接管回调
     */
    public void setListeners(LoadingListener loadingListener, FailureListener failureListener, ResultListener2<? super T> listener) {
        this.loadingListener = loadingListener;
        this.failureListener = failureListener;
        this.listener = listener;
    }

    @Override
    public void onSessionFail(String message, int code) {
        // The base handling runs first, then the screen's failure listener.
        super.onSessionFail(message, code);
        if (failureListener != null) {
            failureListener.onRequestFailure(message, code, requestType, this);
        }
    }

    @Override
    public void onResult(T data) {
        if (listener != null) {
            listener.onResult(data, requestType, this);
        }
    }

    /**
     * The key is whatever getUrl returns, with nothing else mixed in.
     */
    public String getCacheKey() {
        return getUrl();
    }

    public int getRequestType() {
        return requestType;
    }
}
