package com.fenbevia.renbo.concrete.base.request;

import com.fenbevia.renbo.bean.UrlEntity;
import com.fenbevia.renbo.model.CacheConfig;
import com.fenbevia.renbo.model.ErrorListener;
import com.fenbevia.renbo.model.FileUploadRequest;
import com.fenbevia.renbo.model.ResultListener2;

/**
 * File upload that keeps an int kind alongside; the kind is not sent by this class.
 */
public class MediaMessageRequest extends FileUploadRequest{
    private int kind;

    public MediaMessageRequest(int kindType, String filePath, ErrorListener errorListener, CacheConfig cacheConfig, ResultListener2<? super UrlEntity> listener) {
        super(filePath, errorListener, cacheConfig, listener);
        this.kind=kindType;
    }

    public int getKind() {
        return kind;
    }
}
