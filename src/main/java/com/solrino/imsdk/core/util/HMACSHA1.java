package com.solrino.imsdk.core.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * HMAC-SHA1 signature of request parameters.
 */
public class HMACSHA1 {

    private static final String MAC_NAME = "HmacSHA1";

    /** Returns the Base64 (no line breaks) text of the signature, as bytes. */
    public static byte[] HmacSHA1Encrypt(String encryptText, String encryptKey) throws Exception {
        SecretKeySpec secretKey = new SecretKeySpec(
                (encryptKey == null ? "" : encryptKey).getBytes(StandardCharsets.UTF_8), MAC_NAME);
        Mac mac = Mac.getInstance(MAC_NAME);
        mac.init(secretKey);
        byte[] digest = mac.doFinal(encryptText.getBytes(StandardCharsets.UTF_8));
        return Base64.encode(digest, Base64.NO_WRAP);
    }
}
