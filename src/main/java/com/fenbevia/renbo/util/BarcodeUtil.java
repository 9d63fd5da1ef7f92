/*
 * Builds a QR code bitmap with ZXing, pixel by pixel from the bit matrix, and can draw a logo
 * scaled into the centre.
 */
package com.fenbevia.renbo.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * <p>描述：二维码生成（ZXing）</p>
 */
public final class BarcodeUtil {

    private BarcodeUtil() {
    }

    /**
     * 生成width x height的二维码，logo不为null时缩放到五分之一宽画在中间；内容为空或编码失败返回null
     */
    public static Bitmap createQrCode(String text, int width, int height, Bitmap logo) {
        // Empty text or a non-positive size returns null before any encoding.
        if (TextUtils.isEmpty(text) || width <= 0 || height <= 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // A quiet zone of one module around the code.
        hints.put(EncodeHintType.MARGIN, 1);
        // A logo covers part of the code, so high error correction is used with a logo and medium
        // without one.
        hints.put(EncodeHintType.ERROR_CORRECTION, logo == null ? ErrorCorrectionLevel.M : ErrorCorrectionLevel.H);
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
        // Pixels are filled row by row at index y * width + x, each opaque black or white as the
        // matrix says.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        // A logo with zero width or height is skipped, which also avoids dividing by zero below.
        if (logo != null && logo.getWidth() > 0 && logo.getHeight() > 0) {
            // The logo is one fifth of the width, with its height keeping its aspect ratio. For
            // example, a 500x500 code with a 200x100 logo draws it at 100x50, left 200, top 225.
            int logoWidth = width / 5;
            int logoHeight = logoWidth * logo.getHeight() / logo.getWidth();
            int left = (width - logoWidth) / 2;
            int top = (height - logoHeight) / 2;
            new Canvas(bitmap).drawBitmap(logo, null, new Rect(left, top, left + logoWidth, top + logoHeight), null);
        }
        return bitmap;
    }
}
