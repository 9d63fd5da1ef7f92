/*
 * Adds no behaviour to CacheableJsonListRequest; it only limits elements to Itemized types and
 * passes the constructor arguments through.
 */
package com.fenbevia.renbo.model;

import com.fenbevia.renbo.bean.Itemized;

import java.util.List;

/**
 * 简单列表请求，所有数据放在一个数组
 *
 */
public abstract class ListRequest<T, E extends Itemized<T>> extends CacheableJsonListRequest<E> {

    public ListRequest(int typeCode, LoadingListener loadingListener, FailureListener failureListener, ResultListener2<? super List<E>> resultListener) {
        super(typeCode, loadingListener, failureListener, resultListener);
    }

}
