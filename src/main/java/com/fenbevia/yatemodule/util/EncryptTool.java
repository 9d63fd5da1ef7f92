package com.fenbevia.yatemodule.util;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * <p>描述：本地保存密码用的可逆加密：AES/CBC/PKCS5Padding，密钥与IV由代码内的口令经SHA-256导出，输出Base64（NO_WRAP）</p>
 * encrypt与decrypt互逆；decrypt遇到空串或无法解密的输入返回空串。
 */
public final class EncryptTool {

    private static final Charset utf8 = Charset.forName("UTF-8");

    private static final String transformation = "AES/CBC/PKCS5Padding";

    private static final String passphrase = "com.fenbevia.yatemodule.util.EncryptTool";

    private static byte[] keyBytes;

    private static byte[] ivBytes;

    private EncryptTool() {
    }

    private static synchronized void initKey() throws GeneralSecurityException {
        if (keyBytes == null) {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(passphrase.getBytes(utf8));
            keyBytes = Arrays.copyOfRange(digest, 0, 16);
            ivBytes = Arrays.copyOfRange(digest, 16, 32);
        }
    }

    private static Cipher newCipher(int mode) throws GeneralSecurityException {
        initKey();
        Cipher cipher = Cipher.getInstance(transformation);
        cipher.init(mode, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(ivBytes));
        return cipher;
    }

    /**
     * null按空串加密；失败时返回空串
     */
    public static String encrypt(String plain) {
        try {
            byte[] data = newCipher(Cipher.ENCRYPT_MODE).doFinal((plain == null ? "" : plain).getBytes(utf8));
            return Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 空串、非Base64或解密失败都返回空串
     */
    public static String decrypt(String cipherText) {
        if (TextUtils.isEmpty(cipherText)) {
            return "";
        }
        try {
            byte[] data = Base64.decode(cipherText, Base64.NO_WRAP);
            return new String(newCipher(Cipher.DECRYPT_MODE).doFinal(data), utf8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return "";
        }
    }
}
