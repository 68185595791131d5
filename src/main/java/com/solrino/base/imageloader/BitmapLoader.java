/*
 * Loads the image at url into a Bitmap that Glide scales to the requested width and height, then
 * passes either the bitmap or a failure to an optional Callback. The request runs on the
 * application context, so it is not tied to an activity's lifecycle. A null context returns at
 * once and never calls back.
 */
package com.solrino.base.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * 把图片按指定尺寸加载成 Bitmap，结果通过 Callback 返回。
 */
public class BitmapLoader {

    public static void loadBitmap(Context context, String url, int width, int height, final Callback callback) {
        if (context == null) {
            return;
        }
        // override(width, height) makes Glide decode at that size instead of the image's own size.
        Glide.with(context.getApplicationContext()).asBitmap().load(url).override(width, height)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        if (callback != null) {
                            callback.onSuccess(resource);
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        if (callback != null) {
                            // The exception carries only the url; Glide's own error is not passed
                            // on.
                            callback.onFailure(new Exception("load bitmap failed: " + url));
                        }
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
    }

    public interface Callback {
        void onSuccess(Bitmap bitmap);

        void onFailure(Exception e);
    }
}
