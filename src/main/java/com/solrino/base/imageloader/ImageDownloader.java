/*
 * Downloads url through Glide's file cache, copies the cached file to path, then reports a File
 * for path to an optional listener. A null context returns without any callback. Using the
 * application context keeps the request alive past an activity.
 */
package com.solrino.base.imageloader;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.solrino.library.utils.density.FileUtils;

import java.io.File;

/**
 * 下载图片文件并复制到 path；listener 可为 null。
 */
public class ImageDownloader {

    public static void download(Context context, String url, final String path, final ImageLoadListener<File> listener) {
        if (context == null) {
            return;
        }
        Glide.with(context.getApplicationContext()).asFile().load(url).into(new CustomTarget<File>() {
            @Override
            public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                // Glide hands back its own cached file, so this copy is what puts the image at
                // path. The reported File is built from path, not from resource.
                FileUtils.copyFile(resource.getAbsolutePath(), path);
                if (listener != null) {
                    listener.onResourceReady(new File(path));
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                if (listener != null) {
                    listener.onLoadFailed(new Exception("download failed: " + url));
                }
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }
}
