package com.fenbevia.renbo.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * <p>描述：MD5摘要，输出大写十六进制</p>
 */
public final class Md5Util {

    private Md5Util() {
    }

    /**
     * 字符串按UTF-8计算MD5，null按空串处理
     */
    public static String md5Upper(String text) {
        MessageDigest digest = newDigest();
        digest.update((text == null ? "" : text).getBytes(Charset.forName("UTF-8")));
        return toHex(digest.digest());
    }

    /**
     * 文件内容的MD5，读取失败返回空串
     */
    public static String md5Upper(File file) {
        MessageDigest digest = newDigest();
        InputStream input = null;
        try {
            input = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            return toHex(digest.digest());
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static MessageDigest newDigest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            builder.append(String.format(Locale.US, "%02X", b & 0xff));
        }
        return builder.toString();
    }
}
