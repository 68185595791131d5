/*
 * Encrypts and decrypts fields with the same cipher mode and key derivation as AesUtils, so a
 * value from encrypt comes back through decrypt only with the same key string.
 */
package com.solrino.library.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;

/**
 * 收货手机号等敏感字段的加解密，算法同 {@link AesUtils}
 */
public class CipherUtils {

    public static String encrypt(String content, String secretKey) {
        return AesUtils.encryptBase64(content, secretKey);
    }

    /** 解密失败时返回原文 */
    public static String decrypt(String content, String secretKey) {
        if (TextUtils.isEmpty(content)) {
            return content;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, AesUtils.keyOf(secretKey));
            // Text that is not valid Base64, or that fails the padding check under this key, lands
            // in the catch and is returned unchanged.
            byte[] plain = cipher.doFinal(Base64.decode(content, Base64.NO_WRAP));
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return content;
        }
    }
}
