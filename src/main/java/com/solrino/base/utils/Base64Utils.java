package com.solrino.base.utils;

import android.util.Base64;

/**
 * URL 安全的 Base64 编码 (不换行), 用于拼在图片处理参数里.
 */
public class Base64Utils {

    private Base64Utils() {
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP);
    }
}
