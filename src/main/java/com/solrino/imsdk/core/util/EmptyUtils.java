/*
 * Null-or-empty checks used across the SDK for strings, maps, collections and org.json values.
 * isEmpty picks a test by the argument's runtime type, and the typed helpers are what it calls for
 * maps and JSON values.
 */
package com.solrino.imsdk.core.util;

import android.text.TextUtils;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class EmptyUtils {

    private EmptyUtils() {
    }

    /**
     * 传递的对象不为空，等同于!isEmpty(T t)。
     */
    public static <T> boolean isNotEmpty(T t) {
        return !isEmpty(t);
    }

    /**
     * 判断某个List集合是否为null，或者size==0
     */
    public static boolean isListEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * 判断某个List集合是否不为null或者size!=0
     */
    public static boolean isListNotEmpty(List<?> list) {
        return !isListEmpty(list);
    }

    /**
     * 判断某个对象是否为null，自定义了String和一些集合类
     */
    public static <T> boolean isEmpty(T t) {
        if (t == null) {
            return true;
        }
        // Uses TextUtils.isEmpty, so "" is empty but a string of spaces such as " " is not.
        if (t instanceof String) {
            return TextUtils.isEmpty((String) t);
        } else if (t instanceof Map) {
            return isMapEmpty((Map<?, ?>) t);
        } else if (t instanceof Collection<?>) {
            return ((Collection<?>) t).isEmpty();
        } else if (t instanceof JSONObject) {
            // Only null counts here; the check never looks at the key count, so an object with no
            // keys is reported as not empty.
            return isJSONObjectEmpty((JSONObject) t);
        } else if (t instanceof JSONArray) {
            return isJSONArrayEmpty((JSONArray) t);
        }
        // Any other type is never empty by this test; for example an empty int[] or the number 0
        // returns false.
        return false;
    }

    /**
     * 判断某个map集合是否没有数据
     */
    public static boolean isMapEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    /**
     * 判断某个JSONObject是否为空
     */
    public static boolean isJSONObjectEmpty(JSONObject object) {
        return object == null || JSONObject.NULL.equals(object);

    }

    /**
     * 判断某个JSONObject不为空
     */
    public static boolean isJSONObjectNotEmpty(JSONObject object) {
        return !isJSONObjectEmpty(object);
    }

    /**
     * 判断某个JSONArray是否为null
     */
    public static boolean isJSONArrayEmpty(JSONArray array) {
        // Like the JSONObject check, an array with zero elements is not treated as empty.
        return array == null || JSONObject.NULL.equals(array);
    }

    /**
     * 判断某个JSONArray是否不为空
     */
    public static boolean isJSONArrayNotEmpty(JSONArray array) {
        return !isJSONArrayEmpty(array);
    }
}
