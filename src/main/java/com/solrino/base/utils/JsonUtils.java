/*
 * Converts JSON with one shared Gson instance. fromJson logs and returns null on a parse error,
 * while toJson lets exceptions through.
 */
package com.solrino.base.utils;

import com.google.gson.Gson;
import com.solrino.base.log.AppLog;

import java.lang.reflect.Type;

/**
 * Gson 序列化/反序列化; 解析失败记录日志并返回 null.
 */
public class JsonUtils {

    /**
     * A Gson instance can be used from several threads, so one static copy serves every call.
     */
    private static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    /**
     * A parse or type mismatch is logged and turned into null. A null input also yields null.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            AppLog.logLiveCommon("JsonUtils", "fromJson failed: " + e.getMessage());
            return null;
        }
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /**
     * Passing the Type keeps generic details, such as a List's element type, that the object's
     * class alone does not carry.
     */
    public static String toJson(Object object, Type type) {
        return GSON.toJson(object, type);
    }
}
