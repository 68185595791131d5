package com.solrino.person.localstate;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.solrino.base.utils.CacheUtils;

import java.util.List;

/**
 * 缓存对象
 */

public class ObjectCacheHelper extends CacheUtils {

    /**
     * 保存缓存，自动将待存储对象转化为json字符串
     *
     * @param key   缓存key
     * @param value 待存储对象
     */
    public static void saveValue(PageCacheKey key, Object value) {
        // An empty suffix stores under the bare key.
        saveValue(key, value, "");
    }

    /**
     * 保存缓存，自动将待存储对象转化为json字符串
     *
     * @param key        缓存key
     * @param value      待存储对象
     * @param valueExtra 附加二级key
     */
    public static void saveValue(PageCacheKey key, Object value, String valueExtra) {
        // Null values are ignored, so saving null never clears an existing entry.
        if (value != null) {
            putString(key.getPackageName(), key.getKey() + valueExtra, gson.toJson(value));
        }
    }

    /**
     * 根据缓存key获取缓存对象，自动将json字符串转为为类对象
     *
     * @param key       缓存key
     * @param valueType 转为类对象
     * @param <T>       类型
     * @return 对象
     */
    public static <T> T getValue(PageCacheKey key, Class<T> valueType, String valueExtra) {
        // The final key is the base key plus the suffix, so the read must pass the same suffix
        // used when saving.
        String value = getString(key.getPackageName(), key.getKey() + valueExtra);
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        // Returns null for a missing or empty entry; malformed JSON is left to Gson to handle.
        return gson.fromJson(value, valueType);
    }

    public static <T> T getValue(PageCacheKey key, Class<T> valueType) {
        return getValue(key, valueType, "");
    }

    /**
     * 根据缓存key获取缓存对象，自动将json字符串转为为类对象
     *
     * @param key       缓存key
     * @param valueType 转为类对象列表
     * @param <T>       类型
     * @return 对象列表
     */
    public static <T> List<T> getList(PageCacheKey key, TypeToken<List<T>> valueType) {
        String value = getString(key.getPackageName(), key.getKey());
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        return gson.fromJson(value, valueType.getType());
    }

    /**
     * 根据缓存key获取缓存对象，自动将json字符串转为为类对象
     *
     * @param key              缓存key
     * @param valueExtraFormat 附加二级key
     * @param valueType        转为类对象列表
     * @param <T>              类型
     * @return 对象列表
     */
    public static <T> List<T> getList(PageCacheKey key, TypeToken<List<T>> valueType, String valueExtraFormat) {
        String value = getString(key.getPackageName(), key.getKey() + valueExtraFormat);
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        return gson.fromJson(value, valueType.getType());
    }

    /**
     * 清空某一个包的缓存文件
     *
     * @param key
     */
    public static void removeValue(PageCacheKey key) {
        // Clears the whole file named by the key, which removes every other key that shares that
        // file.
        clearPackage(key.getPackageName());
    }

    /**
     * 根据缓存key删除缓存值
     *
     * @param key 缓存key
     */
    public static void clearValue(PageCacheKey key) {
        // Removes only the bare key; entries saved with a suffix stay.
        removeKey(key.getPackageName(), key.getKey());
    }
}
