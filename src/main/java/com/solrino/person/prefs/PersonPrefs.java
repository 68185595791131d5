/*
 * Stores and reads single values in Android SharedPreferences, choosing the typed put or get call
 * from the runtime simple class name of the value or default. Only String, Integer, Boolean, Float
 * and Long are handled. putValue, getValue, removeValue and clearPrefs all use the static
 * prefsFileName. setPrefsFileName changes that name for every later call in the process, and
 * resetPrefsFileName restores it. The InFile variants take the file name on each call instead.
 */
package com.solrino.person.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class PersonPrefs {

    /**
     * Current file for the methods without a file parameter; it starts equal to
     * DEFAULT_PREFS_NAME.
     */
    private static String prefsFileName= "PrefsFileAboutPersonModule";
    /**
     * Compared with getClass().getSimpleName(), so a boxed Integer value matches "Integer" and
     * goes to putInt. These fields are public and non-final, so reassigning one changes the
     * matching for every caller.
     */
    public static String TYPE_STRING = "String";
    public static String TYPE_INTEGER = "Integer";
    public static String TYPE_BOOLEAN = "Boolean";
    public static String TYPE_FLOAT = "Float";
    public static String TYPE_LONG = "Long";

    public static final String DEFAULT_PREFS_NAME = "PrefsFileAboutPersonModule";

    public static void setPrefsFileName(String prefsFileName) {
        PersonPrefs.prefsFileName = prefsFileName;
    }

    public static void resetPrefsFileName(){
        PersonPrefs.prefsFileName = DEFAULT_PREFS_NAME;
    }

    /**
     * A null value throws NullPointerException. Any other type, such as a Double, matches no
     * branch, so apply runs on an empty edit and nothing is stored.
     */
    public static void putValue(Context context, String keyStr, Object value) {
        String className = value.getClass().getSimpleName();
        SharedPreferences preferences = context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        if (TYPE_STRING.equals(className)) {
            editor.putString(keyStr, (String) value);
        } else if (TYPE_INTEGER.equals(className)) {
            editor.putInt(keyStr, (Integer) value);
        } else if (TYPE_BOOLEAN.equals(className)) {
            editor.putBoolean(keyStr, (Boolean) value);
        } else if (TYPE_FLOAT.equals(className)) {
            editor.putFloat(keyStr, (Float) value);
        } else if (TYPE_LONG.equals(className)) {
            editor.putLong(keyStr, (Long) value);
        }
        // apply updates the in-memory preferences at once and writes to disk in the background.
        editor.apply();
    }

    /**
     * defaultValue decides which getter runs, so it must be non-null; the result has its boxed
     * type and needs a cast. A null context or an unhandled type returns null instead of the
     * default.
     */
    public static Object getValue(Context context, String keyStr, Object defaultValue) {
        String className = defaultValue.getClass().getSimpleName();
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
            if (TYPE_STRING.equals(className)) {
                return preferences.getString(keyStr, (String) defaultValue);
            } else if (TYPE_INTEGER.equals(className)) {
                return preferences.getInt(keyStr, (Integer) defaultValue);
            } else if (TYPE_BOOLEAN.equals(className)) {
                return preferences.getBoolean(keyStr, (Boolean) defaultValue);
            } else if (TYPE_FLOAT.equals(className)) {
                return preferences.getFloat(keyStr, (Float) defaultValue);
            } else if (TYPE_LONG.equals(className)) {
                return preferences.getLong(keyStr, (Long) defaultValue);
            }
        }
        return null;
    }

    /**
     * 用于在配置文件中存值的方法
     * @param context 上下文对象
     * @param fileName 指定配置文件的文件名
     * @param keyStr  键
     * @param value   值
     */
    public static void putValueInFile(Context context, String fileName, String keyStr, Object value){
        // Same dispatch as putValue but against the named file, leaving prefsFileName untouched.
        String className = value.getClass().getSimpleName();
        SharedPreferences p = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = p.edit();
        if (TYPE_STRING.equals(className)) {
            editor.putString(keyStr, (String) value);
        } else if (TYPE_INTEGER.equals(className)) {
            editor.putInt(keyStr, (Integer) value);
        } else if (TYPE_BOOLEAN.equals(className)) {
            editor.putBoolean(keyStr, (Boolean) value);
        } else if (TYPE_FLOAT.equals(className)) {
            editor.putFloat(keyStr, (Float)value);
        } else if (TYPE_LONG.equals(className)) {
            editor.putLong(keyStr, (Long)value);
        }
        editor.apply();
    }

    /**
     * 用于在配置文件中取值的方法
     * @param context 上下文对象
     * @param fileName 文件名
     * @param keyStr  键
     * @param defaultValue 默认值
     */
    public static Object getValueInFile(Context context, String fileName, String keyStr, Object defaultValue){
        String className = defaultValue.getClass().getSimpleName();
        // Unlike getValue, this method has no null check on context.
        SharedPreferences preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        if(TYPE_STRING.equals(className)){
            return preferences.getString(keyStr, (String)defaultValue);
        }else if(TYPE_INTEGER.equals(className)){
            return preferences.getInt(keyStr, (Integer)defaultValue);
        }else if(TYPE_BOOLEAN.equals(className)){
            return preferences.getBoolean(keyStr, (Boolean)defaultValue);
        }else if(TYPE_FLOAT.equals(className)){
            return preferences.getFloat(keyStr, (Float)defaultValue);
        }else if(TYPE_LONG.equals(className)){
            return preferences.getLong(keyStr, (Long)defaultValue);
        }
        return null;
    }

    /**
     * removeValue and clearPrefs act on the current prefsFileName only; files written through
     * putValueInFile are left as they are.
     */
    public static void removeValue(Context context, String keyStr) {
        SharedPreferences preferences = context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(keyStr);
        editor.apply();
    }

    public static void clearPrefs(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.apply();
    }
}
