/*
 * Measures and clears the app's internal cache directory and its external cache root, leaving out
 * any entry whose name equals the virtual-model resource directory name. The size is summed
 * recursively and returned as formatted text. Clearing deletes each direct child of both roots
 * except the model directory.
 */
package com.solrino.live.comment;

import android.content.Context;

import com.solrino.base.storage.StoragePaths;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.live.app.constants.ResourceConstants;

import java.io.File;

/**
 * 应用缓存 (内部缓存目录与外部缓存目录) 的大小统计与清理, 虚拟形象模型资源不计入也不清理.
 */
public class CacheUtil {

    public static String getCacheSizeExcludingModels(Context context) {
        long size = 0;
        for (File dir : cacheDirs(context)) {
            // sizeOf returns 0 for a null or missing root, so a missing external cache adds
            // nothing.
            size += sizeOf(dir);
        }
        return DensityUtils.formatFileSize(size);
    }

    public static void clearCacheExcludingModels(Context context) {
        for (File dir : cacheDirs(context)) {
            File[] children = dir == null ? null : dir.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Only the direct children of each root are compared with the model name.
                    // Everything below a child that is deleted is removed with it.
                    if (!isModelResource(child)) {
                        delete(child);
                    }
                }
            }
        }
    }

    private static File[] cacheDirs(Context context) {
        return new File[]{context.getCacheDir(), StoragePaths.getCacheRootFile()};
    }

    private static boolean isModelResource(File file) {
        return ResourceConstants.VIRTUAL_MODEL_RESOURCE_DIR.equals(file.getName());
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // The model name is checked at every depth here, so a model directory nested
                // anywhere is left out of the total.
                if (!isModelResource(child)) {
                    size += sizeOf(child);
                }
            }
        }
        return size;
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // Runs after the children are removed, because a directory can only be deleted once it is
        // empty. A failed delete is ignored.
        file.delete();
    }
}
