/*
 * Makes an upload copy of an image with ImageUtil.compressFile, bounded by a maximum side length
 * and a byte size. The result is checked after writing, so a missing or empty output counts as
 * failure.
 */
package com.solrino.base.utils;

import com.solrino.base.log.AppLog;
import com.solrino.base.storage.StoragePaths;

import java.io.File;

/**
 * 上传前压缩图片: 长边缩到 1280 像素以内, 存为图片目录下的新文件.
 */
public class ImageCompressor {

    private static final String TAG = "ImageCompressor";
    private static final float MAX_SIDE = 1280f;
    /**
     * 500 * 1024 = 512000 bytes, passed to compressFile together with the side limits.
     */
    private static final int MAX_BYTES = 500 * 1024;

    private ImageCompressor() {
    }

    /**
     * 返回压缩后的文件; 原文件不存在或压缩失败时返回 null. GIF 原样返回.
     */
    public static File compressImage(String path) {
        File source = new File(path);
        if (!source.isFile()) {
            return null;
        }
        // A GIF comes back as the source file itself, with no copy made.
        if (ImageUtil.isGifFile(path)) {
            return source;
        }
        // The millisecond prefix keeps repeated compressions of the same source from overwriting
        // each other, for example "compress_<millis>_photo.jpg".
        String outPath = StoragePaths.getImageDir() + File.separator + "compress_" + System.currentTimeMillis() + "_" + source.getName();
        try {
            ImageUtil.compressFile(0, path, outPath, new Float[]{MAX_SIDE, MAX_SIDE}, MAX_BYTES);
        } catch (Exception e) {
            AppLog.logLiveCommon(TAG, "compress failed: " + e.getMessage());
            return null;
        }
        File out = new File(outPath);
        // The output must exist and be non-empty, otherwise the method returns null.
        return out.isFile() && out.length() > 0 ? out : null;
    }
}
