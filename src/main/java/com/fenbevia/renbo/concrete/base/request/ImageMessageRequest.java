/*
 * Uploads the image behind a chat message. fillParams loads the bitmap from the message's file
 * path, encodes it to bytes and adds it as a multipart part named file.
 */
package com.fenbevia.renbo.concrete.base.request;

import android.graphics.Bitmap;

import com.fenbevia.renbo.bean.RequestParam;
import com.fenbevia.renbo.bean.UrlEntity;
import com.fenbevia.renbo.model.ResultListener2;
import com.fenbevia.renbo.util.BitmapUtil;
import com.fenbevia.renbo.util.Md5Util;

import io.rong.imlib.model.Message;

import java.util.List;

import org.apache.http.entity.mime.content.ByteArrayBody;

public class ImageMessageRequest extends MessageRequest{

    public ImageMessageRequest(Message message, String filePath, int type, ResultListener2<? super UrlEntity> listener) {
        super(message, filePath, type, listener);
    }

    @Override
    protected void fillParams(List<RequestParam> params) {
        Bitmap bitmap = BitmapUtil.loadBitmap(getFilePath().replaceAll("file://", ""));
        // An unreadable image still sends a part, with an empty byte array. The part name is
        // Md5Util.md5Upper of the unstripped path plus ".jpg", so the same path always gives the
        // same name.
        params.add(new RequestParam("file", new ByteArrayBody(bitmap == null ? new byte[]{} : BitmapUtil.toBytes(bitmap), Md5Util.md5Upper(getFilePath()).concat(".jpg"))));
    }
}
