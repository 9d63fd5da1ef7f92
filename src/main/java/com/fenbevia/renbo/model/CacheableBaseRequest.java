package com.fenbevia.renbo.model;

/**
 * Adds nothing; it only passes constructor arguments through to CacheableRequest.
 */
public abstract class CacheableBaseRequest<T> extends CacheableRequest<T> {

    public CacheableBaseRequest(int requestType, ErrorListener errorListener,
                                CacheConfig cacheConfig, ResultListener2<? super T> listener) {
        super(requestType, errorListener, cacheConfig, listener);
    }
}
