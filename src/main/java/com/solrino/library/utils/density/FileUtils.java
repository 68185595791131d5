/*
 * File system helpers for existence checks, directory creation, listing, recursive deletion,
 * copying, text, byte and serialized-object reads and writes, and mapping file or content URIs to
 * paths. I/O errors mostly print a stack trace and come back as false or null instead of being
 * thrown, and writers create missing parent directories before opening streams. Text is read and
 * written as UTF-8, streams are closed by try-with-resources, and copying and reading use 8 KB
 * buffers. Many public names are aliases forwarding to one implementation.
 */
package com.solrino.library.utils.density;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件读写、删除与查询
 */
public class FileUtils {

    // ---------------------------------------------------------------- 存在与创建

    public static boolean exists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static boolean exists(File file) {
        return file != null && file.exists();
    }

    public static boolean isExist(String path) {
        return exists(path);
    }

    public static boolean isFileExist(String path) {
        // Unlike exists, which is true for directories too, isFileExist requires a regular file.
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }

    public static boolean isFileExist(File file) {
        return file != null && file.isFile();
    }

    public static boolean isFileExists(String path) {
        return isFileExist(path);
    }

    /** 目录不存在时创建，返回目录是否可用 */
    public static boolean ensureDir(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File dir = new File(path);
        // An existing directory short-circuits; otherwise mkdirs creates missing parents too, and
        // a path taken by a regular file returns false.
        return dir.isDirectory() || dir.mkdirs();
    }

    /** 创建空文件（含上级目录） */
    public static File createFile(String fileName) {
        // The File is returned whether or not creation worked, and an existing file is left as it
        // is rather than emptied.
        File file = new File(fileName);
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }

    public static File createFile(File file) {
        return createFile(file.getAbsolutePath());
    }

    /** 外部存储可用空间是否不少于 bytes */
    public static boolean hasEnoughSpace(long bytes) {
        try {
            // Falls back to the internal data directory when external storage is missing; StatFs
            // errors count as not enough space.
            File dir = Environment.getExternalStorageDirectory();
            if (dir == null || !dir.exists()) {
                dir = Environment.getDataDirectory();
            }
            StatFs stat = new StatFs(dir.getPath());
            return stat.getAvailableBytes() >= bytes;
        } catch (RuntimeException e) {
            return false;
        }
    }

    // ---------------------------------------------------------------- 列表

    public static List<File> listFiles(String dir) {
        return TextUtils.isEmpty(dir) ? new ArrayList<File>() : listFiles(new File(dir));
    }

    public static List<File> listFiles(File dir) {
        List<File> result = new ArrayList<>();
        if (dir == null) {
            return result;
        }
        // listFiles returns null for a non-directory or unreadable directory, which becomes an
        // empty list; entries keep the file system's order.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                result.add(f);
            }
        }
        return result;
    }

    // ---------------------------------------------------------------- 删除

    /** 删除文件或整个目录 */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        // Children are deleted first because File.delete fails on a non-empty directory; child
        // failures are ignored and only the final delete decides the result.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        return file.delete();
    }

    public static boolean deleteFile(String path) {
        return !TextUtils.isEmpty(path) && deleteFile(new File(path));
    }

    public static boolean delete(File file) {
        return deleteFile(file);
    }

    public static boolean deleteDir(File dir) {
        return deleteFile(dir);
    }

    public static boolean deleteDirectory(File dir) {
        return deleteFile(dir);
    }

    public static boolean deletePath(String path) {
        return deleteFile(path);
    }

    public static boolean deleteRecursively(File file) {
        return deleteFile(file);
    }

    /** 清空目录内容，保留目录本身 */
    public static void clearDir(File dir) {
        // Each child is removed recursively through deleteFile; failures are silent and the
        // directory itself stays.
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
    }

    // ---------------------------------------------------------------- 复制

    public static boolean copyFile(String from, String to) {
        if (TextUtils.isEmpty(from) || TextUtils.isEmpty(to)) {
            return false;
        }
        File src = new File(from);
        if (!src.isFile()) {
            return false;
        }
        File dest = new File(to);
        // A directory target receives a file with the source's name, so copying /a/x.jpg to /b
        // gives /b/x.jpg; an existing destination file is overwritten.
        if (dest.isDirectory()) {
            dest = new File(dest, src.getName());
        }
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    // ---------------------------------------------------------------- 读

    public static String readFile(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            // The whole file is read into memory and decoded as UTF-8.
            return new String(readAll(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String readFile(String dir, String name) {
        if (TextUtils.isEmpty(dir) || TextUtils.isEmpty(name)) {
            return null;
        }
        return readFile(new File(dir, name));
    }

    public static String readText(File file) {
        return readFile(file);
    }

    public static String readText(String dir, String name) {
        return readFile(dir, name);
    }

    public static String readFileText(String dir, String name) {
        return readFile(dir, name);
    }

    public static byte[] readAssetBytes(Context context, String assetName) {
        // The asset name is relative to the assets folder; an asset that cannot be opened yields
        // null.
        try (InputStream in = context.getAssets().open(assetName)) {
            return readAll(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Object readObject(String path) {
        if (!isFileExist(path)) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(path))) {
            // A stream whose class cannot be found, or a corrupted file, yields null like a
            // missing one.
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads to end of stream into a growing buffer; the caller owns the stream and closes it.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- 写

    public static boolean writeFile(String dir, String name, String content) {
        if (TextUtils.isEmpty(dir) || TextUtils.isEmpty(name)) {
            return false;
        }
        // The ensureDir result is not checked, so a failure shows up as the write returning false;
        // null content writes an empty file.
        ensureDir(dir);
        return writeBytes(content == null ? new byte[0] : content.getBytes(StandardCharsets.UTF_8),
                new File(dir, name).getAbsolutePath());
    }

    public static boolean writeFile(byte[] data, String path) {
        return writeBytes(data, path);
    }

    public static boolean writeBytes(byte[] data, String path) {
        if (data == null || TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // FileOutputStream replaces existing contents rather than appending.
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean saveObject(String path, Object object) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // The object and everything it references must be Serializable; otherwise
        // NotSerializableException, an IOException, makes this return false.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(object);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    // ---------------------------------------------------------------- Uri

    /** content:// 或 file:// 地址对应的本地路径 */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        // A URI without a scheme is treated as a plain path.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            String[] projection = {MediaStore.MediaColumns.DATA};
            // Reads the DATA column of the first row; a provider without that column gives index
            // -1 and a null result, as does any scheme other than file or content.
            try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    if (index >= 0) {
                        return cursor.getString(index);
                    }
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
