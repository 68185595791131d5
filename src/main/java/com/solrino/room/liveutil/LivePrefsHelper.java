/*
 * Stores and reads single values in Android SharedPreferences, choosing the typed put or get call
 * from the runtime class name of the value or default. The plain methods use a file name kept in a
 * static field that setPrefsName changes and resetPrefsName restores, so a change holds for every
 * later plain call until reset. The InFile variants take the file name on each call and ignore
 * that field. Writes go through apply, so they reach memory at once and disk later.
 */
package com.solrino.room.liveutil;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 偏好设置帮助类
 *
 */

public class LivePrefsHelper {

    public static final String DEFAULT_PREFS_NAME = "PrefsFileAboutLiveModule";

    /**
     * These names are compared with getSimpleName of the value, so only String and the boxed
     * Integer, Boolean, Float and Long are recognised; any other class, such as Double, matches no
     * branch.
     */
    public static String TYPE_STRING = "String";
    public static String TYPE_INTEGER = "Integer";
    public static String TYPE_BOOLEAN = "Boolean";
    public static String TYPE_FLOAT = "Float";
    public static String TYPE_LONG = "Long";

    private static String prefsName = DEFAULT_PREFS_NAME;

    /**
     * Sends putValue, getValue, removeValue and clearAll to the named file until resetPrefsName is
     * called.
     */
    public static void setPrefsName(String fileName) {
        prefsName = fileName;
    }

    public static void resetPrefsName() {
        prefsName = DEFAULT_PREFS_NAME;
    }

    /**
     * The value must not be null, since its class is read first; e.g. putValue(ctx, "k", 5) boxes
     * 5 to Integer and stores it with putInt, while a Double writes nothing but the empty edit is
     * still applied.
     */
    public static void putValue(Context context, String key, Object value) {

        String valueType = value.getClass().getSimpleName();
        SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        if (TYPE_STRING.equals(valueType)) {
            editor.putString(key, (String) value);
        } else if (TYPE_INTEGER.equals(valueType)) {
            editor.putInt(key, (Integer) value);
        } else if (TYPE_BOOLEAN.equals(valueType)) {
            editor.putBoolean(key, (Boolean) value);
        } else if (TYPE_FLOAT.equals(valueType)) {
            editor.putFloat(key, (Float) value);
        } else if (TYPE_LONG.equals(valueType)) {
            editor.putLong(key, (Long) value);
        }


        editor.apply();
    }

    /**
     * The default decides both the type read and the type returned, so the caller casts the Object
     * back; it must not be null, and a null context or an unrecognised type yields null rather
     * than the default.
     */
    public static Object getValue(Context context, String key, Object defaultValue) {

        String valueType = defaultValue.getClass().getSimpleName();
        if (context != null) {
            SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            if (TYPE_STRING.equals(valueType)) {
                return prefs.getString(key, (String) defaultValue);
            } else if (TYPE_INTEGER.equals(valueType)) {
                return prefs.getInt(key, (Integer) defaultValue);
            } else if (TYPE_BOOLEAN.equals(valueType)) {
                return prefs.getBoolean(key, (Boolean) defaultValue);
            } else if (TYPE_FLOAT.equals(valueType)) {
                return prefs.getFloat(key, (Float) defaultValue);
            } else if (TYPE_LONG.equals(valueType)) {
                return prefs.getLong(key, (Long) defaultValue);
            }
        }
        return null;
    }

    public static void putValueInFile(Context context, String fileName, String key, Object value) {

        String valueType = value.getClass().getSimpleName();
        SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        if (TYPE_STRING.equals(valueType)) {
            editor.putString(key, (String) value);
        } else if (TYPE_INTEGER.equals(valueType)) {
            editor.putInt(key, (Integer) value);
        } else if (TYPE_BOOLEAN.equals(valueType)) {
            editor.putBoolean(key, (Boolean) value);
        } else if (TYPE_FLOAT.equals(valueType)) {
            editor.putFloat(key, (Float) value);
        } else if (TYPE_LONG.equals(valueType)) {
            editor.putLong(key, (Long) value);
        }
        editor.apply();
    }

    /**
     * Same type dispatch as getValue but against the given file; the context must be non-null
     * here, and an unrecognised default type returns null.
     */
    public static Object getValueFromFile(Context context, String fileName, String key, Object defaultValue) {

        String valueType = defaultValue.getClass().getSimpleName();
        SharedPreferences prefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        if (TYPE_STRING.equals(valueType)) {
            return prefs.getString(key, (String) defaultValue);
        } else if (TYPE_INTEGER.equals(valueType)) {
            return prefs.getInt(key, (Integer) defaultValue);
        } else if (TYPE_BOOLEAN.equals(valueType)) {
            return prefs.getBoolean(key, (Boolean) defaultValue);
        } else if (TYPE_FLOAT.equals(valueType)) {
            return prefs.getFloat(key, (Float) defaultValue);
        } else if (TYPE_LONG.equals(valueType)) {
            return prefs.getLong(key, (Long) defaultValue);
        }
        return null;
    }

    /**
     * Acts only on the current default file, not on files written through the InFile methods.
     */
    public static void removeValue(Context context, String key) {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        editor.remove(key);
        editor.apply();
    }

    public static void clearAll(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.apply();
    }
}
