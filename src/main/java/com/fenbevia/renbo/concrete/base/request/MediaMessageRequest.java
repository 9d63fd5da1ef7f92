/*
 * Uploads a media file through FileUploadRequest and tags the request with an integer kind that
 * callers can read back with getKind.
 */
package com.fenbevia.renbo.concrete.base.request;

import com.fenbevia.renbo.bean.UrlEntity;
import com.fenbevia.renbo.model.FailureListener;
import com.fenbevia.renbo.model.LoadingListener;
import com.fenbevia.renbo.model.FileUploadRequest;
import com.fenbevia.renbo.model.ResultListener2;

public class MediaMessageRequest extends FileUploadRequest{
    private int kind;

    /**
     * The kind is only stored; nothing in this class adds it to the upload parameters.
     */
    public MediaMessageRequest(int kindType, String filePath, LoadingListener loadingListener, FailureListener failureListener, ResultListener2<? super UrlEntity> listener) {
        super(filePath, loadingListener, failureListener, listener);
        this.kind=kindType;
    }

    public int getKind() {
        return kind;
    }
}
