/*
 * Stores small values in two places: typed key/value pairs in Android SharedPreferences, and whole
 * Java-serialized objects in ".dat" files under StoragePaths.getAppDir(). The setParam/getParam
 * pairs choose the editor or getter from the runtime simple class name of the value or default,
 * using either the fixed "UXSDKLive" file or a caller-named one. setParamSd writes an object file
 * on a background thread, and getParamSd reads it back on the calling thread, deleting a file it
 * cannot read.
 */
package org.webrtc.voiceengine;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.solrino.base.log.AppLog;
import com.solrino.base.storage.StoragePaths;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.concurrent.Executors;

public class SharedPreferencesUtils {

    private static final String FILE_NAME = "UXSDKLive";

    /**
     * The type checks compare simple class names against these fields' current values. In
     * expressions a field named String hides the type, so String.equals(type) reads this field.
     */
    public static String String = "String";
    public static String Integer = "Integer";
    public static String Long = "Long";
    public static String Float = "Float";
    public static String Boolean = "Boolean";

    /**
     * Only String, Integer, Boolean, Float and Long values are written; for any other type apply()
     * still runs, with nothing put. value must be non-null, because getClass() is called on it.
     */
    public static void setParam(Context context, String key, Object value) {
        // An autoboxed int gives "Integer" here, which selects putInt.
        String type = value.getClass().getSimpleName();
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (String.equals(type)) {
            editor.putString(key, (String) value);
        } else if (Integer.equals(type)) {
            editor.putInt(key, (Integer) value);
        } else if (Boolean.equals(type)) {
            editor.putBoolean(key, (Boolean) value);
        } else if (Float.equals(type)) {
            editor.putFloat(key, (Float) value);
        } else if (Long.equals(type)) {
            editor.putLong(key, (Long) value);
        }
        // apply() updates memory at once and writes to disk asynchronously, so this call does not
        // wait for I/O.
        editor.apply();
    }

    /**
     * The default picks both the getter and the result type: 0 reads with getInt and returns an
     * Integer, while 0L reads with getLong. A null default throws, and an unsupported default type
     * returns null.
     */
    public static Object getParam(Context context, String key, Object defaultValue) {
        String type = defaultValue.getClass().getSimpleName();
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        if (String.equals(type)) {
            return sharedPreferences.getString(key, (String) defaultValue);
        } else if (Integer.equals(type)) {
            return sharedPreferences.getInt(key, (Integer) defaultValue);
        } else if (Boolean.equals(type)) {
            return sharedPreferences.getBoolean(key, (Boolean) defaultValue);
        } else if (Float.equals(type)) {
            return sharedPreferences.getFloat(key, (Float) defaultValue);
        } else if (Long.equals(type)) {
            return sharedPreferences.getLong(key, (Long) defaultValue);
        }
        return null;
    }

    /**
     * Same type rules as the two-argument setParam, applied to the preferences file named by
     * preferenceName.
     */
    public static void setParam(Context context, String preferenceName, String key, Object value) {
        String type = value.getClass().getSimpleName();
        SharedPreferences sharedPreferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if (String.equals(type)) {
            editor.putString(key, (String) value);
        } else if (Integer.equals(type)) {
            editor.putInt(key, (Integer) value);
        } else if (Boolean.equals(type)) {
            editor.putBoolean(key, (Boolean) value);
        } else if (Float.equals(type)) {
            editor.putFloat(key, (Float) value);
        } else if (Long.equals(type)) {
            editor.putLong(key, (Long) value);
        }
        editor.apply();
    }

    public static Object getParam(Context context, String preferenceName, String key, Object defaultValue) {
        String type = defaultValue.getClass().getSimpleName();
        SharedPreferences sharedPreferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        if (String.equals(type)) {
            return sharedPreferences.getString(key, (String) defaultValue);
        } else if (Integer.equals(type)) {
            return sharedPreferences.getInt(key, (Integer) defaultValue);
        } else if (Boolean.equals(type)) {
            return sharedPreferences.getBoolean(key, (Boolean) defaultValue);
        } else if (Float.equals(type)) {
            return sharedPreferences.getFloat(key, (Float) defaultValue);
        } else if (Long.equals(type)) {
            return sharedPreferences.getLong(key, (Long) defaultValue);
        }
        return null;
    }


    /**
     * object must be Serializable, or writeObject throws an IOException that is only printed. The
     * write runs on a newly created single-thread executor, so this method returns before the file
     * is written, and a getParamSd called right after may read older contents or nothing.
     */
    public synchronized static void setParamSd(final Object object, final String simpleName) {
        Executors.newSingleThreadExecutor().submit(new Runnable() {
            @Override
            public void run() {
                File file = new File(StoragePaths.getAppDir(), simpleName + ".dat");
                ObjectOutputStream out = null;
                FileOutputStream fis = null;
                try {
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    // Opening the stream truncates any existing file before the new object is
                    // written.
                    fis = new FileOutputStream(file);
                    out = new ObjectOutputStream(fis);
                    out.writeObject(object);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // out is null when the ObjectOutputStream constructor failed, so fis is closed
                    // on its own below.
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                        }
                    }
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
        });
    }

    /**
     * Returns null when the file is absent or reading it fails. Otherwise it returns the
     * deserialized object, which the caller must cast.
     */
    public static Object getParamSd(String simpleName) {
        File file = new File(StoragePaths.getAppDir(), simpleName + ".dat");
        Object object = null;
        if (file.exists()) {
            // Stays empty on success. Each catch stores the exception text here, and the finally
            // block treats non-empty text as failure.
            String exception = "";
            FileInputStream fis = null;
            ObjectInputStream in = null;
            try {
                fis = new FileInputStream(file);
                in = new ObjectInputStream(fis);
                object = in.readObject();
            } catch (StreamCorruptedException e) {
                exception = e.toString();
            } catch (FileNotFoundException e) {
                exception = e.toString();
            } catch (IOException e) {
                exception = e.toString();
            } catch (ClassNotFoundException e) {
                exception = e.toString();
            } catch (IllegalArgumentException e) {
                exception = e.toString();
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                    }
                }
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                    }
                }
                // An unreadable file is removed so it is not read again
                if (!TextUtils.isEmpty(exception)) {
                    AppLog.logLiveCommon("SP getParamSd", "exception = " + exception);
                    if (file.delete()) {
                        AppLog.logLiveCommon("SP getParamSd", "delete file success, file name is = " + simpleName);
                    } else {
                        AppLog.logLiveCommon("SP getParamSd", "delete file failed, file name is = " + simpleName);
                    }
                }
            }

        }

        return object;
    }



}
