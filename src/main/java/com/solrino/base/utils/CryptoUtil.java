/*
 * Computes MD5 over the UTF-8 bytes of a string or over a file's contents. Both results are
 * formatted by toHex. encrypt, digest and hash return the same value.
 */
package com.solrino.base.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * MD5 摘要, 结果为 32 位小写十六进制.
 */
public class CryptoUtil {

    private CryptoUtil() {
    }

    public static String encrypt(String text) {
        // A null string is hashed as empty input, so null and "" give the same digest.
        return md5(text == null ? new byte[0] : text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    public static String digest(String text) {
        return encrypt(text);
    }

    public static String hash(String text) {
        return encrypt(text);
    }

    private static String md5(byte[] bytes) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            return toHex(md.digest(bytes));
        } catch (Exception e) {
            // When MD5 can't be obtained, the method returns an empty string rather than throwing.
            return "";
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            // b & 0xff maps the signed byte into 0..255, so -1 prints as ff. %02x keeps the
            // leading zero, so 16 digest bytes become 32 characters.
            builder.append(String.format("%02x", b & 0xff));
        }
        return builder.toString();
    }

    /**
     * 文件的 MD5, 读取失败时返回 null.
     */
    public static String getFileMd5(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            // The file is read in 8 KB chunks so a large file is never held in memory whole.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                md.update(buffer, 0, len);
            }
            return toHex(md.digest());
        } catch (Exception e) {
            return null;
        } finally {
            // The stream is closed on success and on failure, and any error from close is ignored.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
