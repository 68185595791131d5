/*
 * Encrypts text with AES/ECB/PKCS5Padding and returns Base64 without line breaks; keyOf also
 * serves CipherUtils.decrypt, so both directions derive the key the same way.
 */
package com.solrino.library.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加密（AES/ECB/PKCS5Padding，密钥取 UTF-8 字节补零或截断到 16 字节），结果 Base64（无换行）
 */
public class AesUtils {

    static SecretKeySpec keyOf(String secretKey) {
        // Key bytes are the UTF-8 encoding cut or zero-padded to 16, so a 20-byte key keeps only
        // its first 16 and a 5-byte key gains 11 zeros.
        byte[] raw = (secretKey == null ? "" : secretKey).getBytes(StandardCharsets.UTF_8);
        return new SecretKeySpec(Arrays.copyOf(raw, 16), "AES");
    }

    /** 加密失败或明文为空时返回明文本身 */
    public static String encryptBase64(String content, String secretKey) {
        if (TextUtils.isEmpty(content)) {
            return content;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keyOf(secretKey));
            byte[] encrypted = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return content;
        }
    }
}
