/*
 * Uploads an image file. fillParams loads the file as a Bitmap, converts it to bytes and adds it
 * as the "file" part, named by the upper-case MD5 of the path plus ".jpg".
 */
package com.fenbevia.renbo.model;

import android.graphics.Bitmap;

import com.fenbevia.renbo.bean.RequestParam;
import com.fenbevia.renbo.bean.UrlEntity;
import com.fenbevia.renbo.util.BitmapUtil;
import com.fenbevia.renbo.util.Md5Util;

import java.lang.ref.WeakReference;
import java.util.List;

import org.apache.http.entity.mime.content.ByteArrayBody;

public class ImageUploadRequest extends FileUploadRequest {
    public ImageUploadRequest(String filePath, LoadingListener loadingListener, ResultListener2<? super UrlEntity> resultListener, FailureListener failureListener) {
        super(filePath, loadingListener, failureListener, resultListener);
    }

    @Override
    protected void fillParams(List<RequestParam> params) {
        WeakReference<Bitmap> ref = new WeakReference<>(BitmapUtil.loadBitmap(getFilePath().replaceAll("file://", "")));
        Bitmap bitmap = ref.get();
        if (bitmap != null) {
            RequestParam param = new RequestParam("file", new ByteArrayBody(BitmapUtil.toBytes(bitmap), Md5Util.md5Upper(getFilePath()).concat(".jpg")));
            params.add(param);
        }else{
            // When no bitmap was loaded, building the params stops with a RuntimeException and no
            // file part is added.
            throw  new RuntimeException("没有bitmap数据，可能因为内存不足导致");
        }
    }
}
