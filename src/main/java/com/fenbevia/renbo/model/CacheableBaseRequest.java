/*
 * Adds only a public constructor to CacheableRequest, which passes all four arguments through
 * unchanged.
 */
package com.fenbevia.renbo.model;

public abstract class CacheableBaseRequest<T> extends CacheableRequest<T> {

    public CacheableBaseRequest(int requestType, LoadingListener loadingListener,
                                FailureListener failureListener, ResultListener2<? super T> listener) {
        super(requestType, loadingListener, failureListener, listener);
    }
}
