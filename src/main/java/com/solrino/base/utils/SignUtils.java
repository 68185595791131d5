/*
 * Computes a signature for a JSON message. Every top-level field except "s" becomes "key=value",
 * the pairs are sorted as strings and joined with "&", and the result is passed to
 * CryptoUtil.encrypt.
 */
package com.solrino.base.utils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 房间消息的签名: 除签名字段 "s" 外的各字段按 "key=value" 排序后用 "&" 拼接, 取其 MD5.
 * 收到消息时用它与消息自带的签名比对.
 */
public class SignUtils {

    private static final String SIGN_KEY = "s";

    private SignUtils() {
    }

    public static String getSign(JSONObject node) {
        if (node == null) {
            return null;
        }
        List<String> pairs = new ArrayList<>();
        Iterator<String> keys = node.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (SIGN_KEY.equals(key)) {
                continue;
            }
            // Each value is converted to its string form, so a nested object is included as its
            // JSON text.
            pairs.add(key + "=" + node.opt(key));
        }
        // Sorting makes the result independent of JSONObject's key order. For example,
        // {"b":2,"a":1,"s":"x"} produces "a=1&b=2".
        Collections.sort(pairs);
        StringBuilder builder = new StringBuilder();
        for (int i = 0, size = pairs.size(); i < size; i++) {
            builder.append(pairs.get(i));
            if (i < size - 1) {
                builder.append("&");
            }
        }
        return CryptoUtil.encrypt(builder.toString());
    }
}
