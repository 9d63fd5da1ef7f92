/*
 * Adds an integer type and a copy of the file path to a plain file upload, so callers can read
 * them back after the upload.
 */
package com.fenbevia.renbo.model;

import com.fenbevia.renbo.bean.UrlEntity;

public class FileRequest extends FileUploadRequest {
    private int type;
    private String filePath2;

    public FileRequest(int type, String key, String filePath, LoadingListener loadingListener, ResultListener2<? super UrlEntity> resultListener, FailureListener failureListener) {
        super(filePath, loadingListener, failureListener, resultListener);
        this.type = type;
        // Holds the same value passed to the superclass, exposed through its own getter.
        filePath2 = filePath;
    }

    public int getType() {
        return type;
    }

    public String getFilePath2() {
        return filePath2;
    }
}
