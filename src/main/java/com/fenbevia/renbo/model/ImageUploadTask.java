/*
 * One image in a multi-image upload: an upload request for a single file path that also keeps the
 * target position and index given at construction. Whoever handles the result can read both back
 * from the request to place the returned URL.
 */
package com.fenbevia.renbo.model;

import com.fenbevia.renbo.bean.UrlEntity;

/**
 * <p>描述：多图上传中的一张图片，记住它所属的位置和序号</p>
 */
public class ImageUploadTask extends ImageUploadRequest {
    private final int targetPosition;
    private final int index;
    private final String tag;

    public ImageUploadTask(int targetPosition, int index, String filePath, String tag,
                           LoadingListener loadingListener, FailureListener failureListener,
                           ResultListener2<? super UrlEntity> resultListener) {
        // The parent takes the result listener before the failure listener, the reverse of this
        // constructor's order.
        super(filePath, loadingListener, resultListener, failureListener);
        this.targetPosition = targetPosition;
        this.index = index;
        this.tag = tag;
    }

    public int getTargetPosition() {
        return targetPosition;
    }

    public int getIndex() {
        return index;
    }
}
