/*
 * Stores single values in Android SharedPreferences and saves whole objects as serialized files in
 * the app directory. The typed put and get methods choose the editor or getter by the simple class
 * name of the value or default, compared against the five TYPE_ fields. A value of any other class
 * writes nothing, and reading with such a default returns null. Most methods use the static
 * fileName, which setFileName changes for every caller until resetFileName restores DEFAULT_FILE.
 * saveObject queues a write on one background thread, while loadObject reads on the calling
 * thread.
 */
package com.solrino.base.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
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
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * SharedPreferences工具类，可以设置存储的PrefsFile名，用完后调用resetFileName恢复默认的文件名
 */
public class PrefsHelper {
    /**
     * 默认的存储文件名
     */
    public static final String DEFAULT_FILE = "PrefsFileAboutLive";
    /**
     * These names are compared with getSimpleName() in every put and get method; they are public
     * and not final, so reassigning one changes which values are stored.
     */
    public static String TYPE_STRING = "String";
    public static String TYPE_INTEGER = "Integer";
    public static String TYPE_BOOLEAN = "Boolean";
    public static String TYPE_FLOAT = "Float";
    public static String TYPE_LONG = "Long";
    /**
     * Shared by every caller with no synchronization; putValue, putValueSync, getValue,
     * removeValue and clearAll all read it at call time.
     */
    private static String fileName = DEFAULT_FILE;

    /**
     * Runs every saveObject write in order on one background thread.
     */
    private static final ExecutorService SAVE_EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * 设置自己定义的PrefsFile
     *
     * @param fileName 新的文件名
     */
    public static void setFileName(String fileName) {
        // Stays in effect until resetFileName is called, so a custom file left set sends later
        // reads and writes from unrelated code to that file.
        PrefsHelper.fileName = fileName;
    }

    /**
     * 恢复默认的文件名
     */
    public static void resetFileName() {
        fileName = DEFAULT_FILE;
    }

    /**
     * 写数据到当前的PrefsFile中
     *
     * @param context context
     * @param key     对应参数名
     * @param values  需要存的参数
     */
    public static void putValue(Context context, String key, Object values) {
        // A null value throws NullPointerException here. Example: putValue(ctx, "count", 5) boxes
        // 5 to Integer, whose simple name "Integer" selects putInt; a Double matches no branch,
        // and the apply below then commits an empty edit.
        String type = values.getClass().getSimpleName();
        SharedPreferences preferences = context.getSharedPreferences(fileName, context.MODE_PRIVATE);
        Editor editor = preferences.edit();
        if (TYPE_STRING.equals(type)) {
            editor.putString(key, (String) values);
        } else if (TYPE_INTEGER.equals(type)) {
            editor.putInt(key, (Integer) values);
        } else if (TYPE_BOOLEAN.equals(type)) {
            editor.putBoolean(key, (Boolean) values);
        } else if (TYPE_FLOAT.equals(type)) {
            editor.putFloat(key, (Float) values);
        } else if (TYPE_LONG.equals(type)) {
            editor.putLong(key, (Long) values);
        }
        // apply updates the in-memory preferences at once and writes to disk asynchronously, so a
        // getValue right after this sees the new value.
        editor.apply();
    }

    /**
     * 同步修改SharePrefer（commit）
     * @param context context
     * @param key     对应参数名
     * @param values  需要存的参数
     */
    public static void putValueSync(Context context, String key, Object values) {
        String type = values.getClass().getSimpleName();
        SharedPreferences preferences = context.getSharedPreferences(fileName, context.MODE_PRIVATE);
        Editor editor = preferences.edit();
        if (TYPE_STRING.equals(type)) {
            editor.putString(key, (String) values);
        } else if (TYPE_INTEGER.equals(type)) {
            editor.putInt(key, (Integer) values);
        } else if (TYPE_BOOLEAN.equals(type)) {
            editor.putBoolean(key, (Boolean) values);
        } else if (TYPE_FLOAT.equals(type)) {
            editor.putFloat(key, (Float) values);
        } else if (TYPE_LONG.equals(type)) {
            editor.putLong(key, (Long) values);
        }
        // commit blocks until the disk write finishes; its boolean result is ignored, so a failed
        // write goes unreported.
        editor.commit();
    }

    /**
     * Same as getValue.
     */
    public static Object get(Context context, String key, Object defaultValue) {
        return getValue(context, key, defaultValue);
    }

    /**
     * Same as putValue.
     */
    public static void put(Context context, String key, Object value) {
        putValue(context, key, value);
    }

    /**
     * 取数据
     *
     * @param context      context
     * @param key          对应的参数名
     * @param defaultValue 默认值
     * @return 获取到, 或者为defaultValue；context为空或类型不支持时为null
     */
    public static Object getValue(Context context, String key, Object defaultValue) {
        // The default both chooses the getter and is the fallback; a null default throws
        // NullPointerException before the context is checked. Example: getValue(ctx, "count", 0)
        // reads with getInt and returns 0 when the key is absent.
        String type = defaultValue.getClass().getSimpleName();
        SharedPreferences preferences;
        if (context != null) {
            preferences = context.getSharedPreferences(fileName, context.MODE_PRIVATE);
        } else {
            // A null context yields null rather than the default, so callers that cast or unbox
            // the result must handle null.
            return null;
        }
        if (TYPE_STRING.equals(type)) {
            return preferences.getString(key, (String) defaultValue);
        } else if (TYPE_INTEGER.equals(type)) {
            return preferences.getInt(key, (Integer) defaultValue);
        } else if (TYPE_BOOLEAN.equals(type)) {
            return preferences.getBoolean(key, (Boolean) defaultValue);
        } else if (TYPE_FLOAT.equals(type)) {
            return preferences.getFloat(key, (Float) defaultValue);
        } else if (TYPE_LONG.equals(type)) {
            return preferences.getLong(key, (Long) defaultValue);
        }
        // Reached only when the default's class matches none of the TYPE_ names.
        return null;
    }

    /**
     * 写数据到指定的PrefsFile中
     *
     * @param context    context
     * @param sharedFile 指定的文件名
     * @param key        对应参数名
     * @param values     需要存的参数
     */
    public static void putValueIn(Context context, String sharedFile, String key, Object values) {
        String type = values.getClass().getSimpleName();
        // Uses sharedFile directly and ignores fileName, so this works without setFileName or
        // resetFileName.
        SharedPreferences preferences = context.getSharedPreferences(sharedFile, context.MODE_PRIVATE);
        Editor editor = preferences.edit();
        if (TYPE_STRING.equals(type)) {
            editor.putString(key, (String) values);
        } else if (TYPE_INTEGER.equals(type)) {
            editor.putInt(key, (Integer) values);
        } else if (TYPE_BOOLEAN.equals(type)) {
            editor.putBoolean(key, (Boolean) values);
        } else if (TYPE_FLOAT.equals(type)) {
            editor.putFloat(key, (Float) values);
        } else if (TYPE_LONG.equals(type)) {
            editor.putLong(key, (Long) values);
        }
        editor.apply();
    }

    /**
     * 从指定的PrefsFile中取数据
     *
     * @param context      context
     * @param sharedFile   指定的文件名
     * @param key          对应的参数名
     * @param defaultValue 默认值
     * @return 获取到, 或者为defaultValue
     */
    public static Object getValueIn(Context context, String sharedFile, String key, Object defaultValue) {
        String type = defaultValue.getClass().getSimpleName();
        // Unlike getValue, a null context is not checked and throws here.
        SharedPreferences preferences = context.getSharedPreferences(sharedFile, context.MODE_PRIVATE);
        if (TYPE_STRING.equals(type)) {
            return preferences.getString(key, (String) defaultValue);
        } else if (TYPE_INTEGER.equals(type)) {
            return preferences.getInt(key, (Integer) defaultValue);
        } else if (TYPE_BOOLEAN.equals(type)) {
            return preferences.getBoolean(key, (Boolean) defaultValue);
        } else if (TYPE_FLOAT.equals(type)) {
            return preferences.getFloat(key, (Float) defaultValue);
        } else if (TYPE_LONG.equals(type)) {
            return preferences.getLong(key, (Long) defaultValue);
        }

        return null;

    }

    /**
     * 在后台线程把对象序列化保存到应用目录下的 name.dat 文件中
     *
     * @param object 需要保存的数据
     * @param name   数据保存的文件名称
     */
    public static synchronized void saveObject(final Object object, final String name) {
        // synchronized covers only the submit; ordering comes from the single-thread executor. The
        // object is serialized when the task runs, not when this returns, so changes made to it in
        // between may be written.
        SAVE_EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                // Saves run one at a time on a shared executor, and each is written to a temporary
                // file that replaces name.dat only once it is complete.
                File file = new File(StoragePaths.getAppDir(), name + ".dat");
                // Writing to a separate temp file means a failure partway leaves the previous
                // name.dat readable by loadObject.
                File tmpFile = new File(StoragePaths.getAppDir(), name + ".dat.tmp");
                FileOutputStream outputStream = null;
                ObjectOutputStream objectOutputStream = null;
                try {
                    if (!tmpFile.exists()) {
                        tmpFile.createNewFile();
                    }
                    outputStream = new FileOutputStream(tmpFile);
                    objectOutputStream = new ObjectOutputStream(outputStream);
                    // The object and everything it references must be Serializable; otherwise an
                    // IOException is thrown, caught below, and name.dat stays unchanged.
                    objectOutputStream.writeObject(object);
                    // Closed before the rename so all buffered bytes are in the temp file; the
                    // finally block closes too, covering paths where an exception skips this line.
                    objectOutputStream.close();
                    // When the rename fails, name.dat keeps its old content and the temp file is
                    // left behind to be overwritten by the next save.
                    if (!tmpFile.renameTo(file)) {
                        AppLog.logLiveCommon("SP saveObject", "rename file failed, file name is = " + name);
                    }

                } catch (FileNotFoundException e) {
                    // Errors are only printed; the caller has already returned and is never told
                    // the save failed.
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (objectOutputStream != null) {
                        try {
                            objectOutputStream.close();
                        } catch (IOException e) {
                        }
                    }

                    if (outputStream != null) {
                        try {
                            outputStream.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
        });
    }

    /**
     * 读取保存的对象，读取失败时删除该文件
     *
     * @param name 数据保存的文件名称
     * @return 读取到的对象，文件不存在或读取失败时为null
     */
    public static Object loadObject(String name) {
        // Reads on the calling thread with no wait on SAVE_EXECUTOR, so a save that is still
        // queued is not visible yet.
        File file = new File(StoragePaths.getAppDir(), name + ".dat");
        FileInputStream mFileInputStream = null;
        ObjectInputStream objectInputStream = null;
        Object object = null;
        // Stays empty on success; any caught exception sets it, and the finally block uses that to
        // decide whether to delete the file.
        String exception = "";
        if (file.exists()) {
            try {
                mFileInputStream = new FileInputStream(file);
                objectInputStream = new ObjectInputStream(mFileInputStream);
                // The caller must cast the result; object stays null when the file does not exist
                // or reading fails.
                object = objectInputStream.readObject();
            } catch (StreamCorruptedException e) {
                exception = e.toString();
            } catch (FileNotFoundException e) {
                exception = e.toString();
            } catch (IOException e) {
                exception = e.toString();
            } catch (ClassNotFoundException e) {
                exception = e.toString();
            } catch (IllegalArgumentException e) {
                // Exceptions of other types, including other runtime exceptions, are not caught
                // here and propagate to the caller without the file being deleted.
                exception = e.toString();
            } finally {
                if (mFileInputStream != null) {
                    try {
                        mFileInputStream.close();
                    } catch (IOException e) {
                    }
                }
                if (objectInputStream != null) {
                    try {
                        objectInputStream.close();
                    } catch (IOException e) {
                    }
                }
                // Any caught failure, including a class that no longer matches the stored data,
                // deletes name.dat, so the next load returns null instead of failing again.
                if (!TextUtils.isEmpty(exception)) {
                    AppLog.logLiveCommon("SP getParamSd", "exception = " + exception);
                    if (file.delete()) {
                        AppLog.logLiveCommon("SP getParamSd", "delete file success, file name is = " + name);
                    } else {
                        AppLog.logLiveCommon("SP getParamSd", "delete file failed, file name is = " + name);
                    }
                }
            }
        }
        return object;
    }

    /**
     * 删除某一项值
     *
     * @param context context
     * @param key     对应的参数名
     */
    public static void removeValue(Context context, String key) {

        // Removes the key only from the file named by the current fileName; the same key in other
        // files is untouched.
        SharedPreferences preferences = context.getSharedPreferences(fileName, context.MODE_PRIVATE);
        Editor editor = preferences.edit();
        editor.remove(key);
        editor.apply();
    }

    /**
     * 删除所有
     *
     * @param context context
     */
    public static void clearAll(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(fileName, context.MODE_PRIVATE);
        Editor editor = preferences.edit();
        // Empties every key in the current fileName file only; like putValue, the disk write
        // happens asynchronously.
        editor.clear();
        editor.apply();
    }
}
