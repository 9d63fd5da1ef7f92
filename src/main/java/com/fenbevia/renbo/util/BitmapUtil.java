/*
 * Decodes local images downsampled by a power of two until the longer side is at most 1920, and
 * compresses bitmaps to JPEG bytes at quality 85.
 */
package com.fenbevia.renbo.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;

/**
 * <p>描述：图片解码与压缩</p>
 */
public final class BitmapUtil {

    // 解码后长边不超过该像素数
    private static final int maxSide = 1920;

    private static final int jpegQuality = 85;

    private BitmapUtil() {
    }

    /**
     * 按maxSide采样解码本地图片，文件不存在或解码失败时返回null
     */
    public static Bitmap loadBitmap(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // The bounds pass leaves a non-positive size when the file is missing or cannot be
        // decoded, so null is returned without a second pass.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sampleSize = 1;
        // For example, 4032x3024 gives 4032 > 1920, then 2016 > 1920, then 1008, so the sample
        // size is 4 and the decoded bitmap is about 1008x756.
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > maxSide) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        try {
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            // Running out of memory during the full decode is caught and reported as null, like
            // any other decode failure.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 压缩为JPEG字节
     */
    public static byte[] toBytes(Bitmap bitmap) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // JPEG has no alpha channel, so transparency in the bitmap is not kept in the bytes.
        bitmap.compress(Bitmap.CompressFormat.JPEG, jpegQuality, output);
        return output.toByteArray();
    }
}
