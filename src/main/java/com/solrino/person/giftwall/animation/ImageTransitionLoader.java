/*
 * Loads an image URL into an ImageView and cross-fades from whatever the view already shows to the
 * result. The setters collect the target, URL, optional size and fade time, and load passes them
 * to ImageLoader with GIF support and a listener; the listener turns a ready File into a
 * GifDrawable or takes a ready Drawable as is, and transitionTo builds the two-layer fade. The
 * view is held weakly, so each step first checks it is still there.
 */
package com.solrino.person.giftwall.animation;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.solrino.base.imageloader.ImageLoader;
import com.solrino.base.imageloader.ImageOptions;
import com.solrino.base.imageloader.ImageLoadListener;
import com.solrino.base.log.AppLog;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

import pl.droidsonroids.gif.GifDrawable;

/**
 * url过渡加载动画
 *
 */
public class ImageTransitionLoader {

    private static String logTag = "ImageTransitionAnimUtil";

    /**
     * Both must be above 0 for a size to reach the loader; otherwise no size is set.
     */
    private int targetWidth;
    private int targetHeight;
    /**
     * Fade length in milliseconds passed to startTransition; 600 unless setFadeDuration changes
     * it.
     */
    private int fadeDuration = 600;
    /**
     * Weak, so a pending load does not keep the view alive; a cleared reference makes load and
     * transitionTo return without effect.
     */
    private WeakReference<ImageView> targetView;
    private String imageUrl;

    private ImageTransitionLoader() {
    }

    public static ImageTransitionLoader create() {
        return new ImageTransitionLoader();
    }

    public ImageTransitionLoader setWidth(int targetWidth) {
        this.targetWidth = targetWidth;
        return this;
    }

    public ImageTransitionLoader setHeight(int targetHeight) {
        this.targetHeight = targetHeight;
        return this;
    }

    public ImageTransitionLoader setFadeDuration(int fadeDuration) {
        this.fadeDuration = fadeDuration;
        return this;
    }

    public ImageTransitionLoader setTargetView(ImageView imageView) {
        this.targetView = new WeakReference<>(imageView);
        return this;
    }

    public ImageTransitionLoader setImageUrl(String url) {
        this.imageUrl = url;
        return this;
    }

    public void load() {
        // Nothing is requested without a live view and a non-empty URL.
        if (null == targetView || null == targetView.get()) {
            return;
        }
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }

        ImageOptions options=ImageOptions.create()
                .setPlaceholder(-1)
                .setSupportGif(true)
                .setListener(new ImageLoadListener() {
                    @Override
                    public boolean onResourceReady(Object resource) {
                        if (null != resource) {
                            // A File result is decoded as a GIF; if decoding throws, the error is
                            // logged and the view keeps its old image.
                            if (resource instanceof File) {
                                GifDrawable drawable = null;
                                try {
                                    drawable = new GifDrawable((File) resource);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    AppLog.logCrash(logTag, e);
                                }
                                if (drawable != null) {
                                    drawable.setLoopCount(65530);
                                    transitionTo(drawable);
                                }
                            } else if (resource instanceof Drawable) {
                                transitionTo((Drawable) resource);
                            }
                        }
                        return true;
                    }

                    @Override
                    public boolean onLoadFailed(Exception e) {
                        return super.onLoadFailed(e);
                    }
                });
        if(targetWidth>0&&targetHeight>0){
            options.setSize(targetWidth,targetHeight);
        }

        ImageLoader.getInstance().load(targetView.get(),imageUrl,options);
    }

    /**
     * 目标切换
     */
    private void transitionTo(Drawable drawable) {
        if (null == targetView) {
            return;
        }
        ImageView imageView = targetView.get();
        if (null == imageView) {
            return;
        }

        // With no current drawable, a ColorDrawable fills the first layer so the
        // TransitionDrawable still has two layers.
        Drawable oldDrawable = imageView.getDrawable();
        if (null == oldDrawable) {
            oldDrawable = new ColorDrawable(0);
        }
        TransitionDrawable transitionDrawable = new TransitionDrawable(new Drawable[]{oldDrawable, drawable});
        // Cross-fade makes the old layer fade out while the new one fades in, instead of the new
        // image being drawn over the old one.
        transitionDrawable.setCrossFadeEnabled(true);

        // The transition is started only for a positive duration; otherwise the new image is shown at once.
        if(fadeDuration>0){
            transitionDrawable.startTransition(fadeDuration);
        } else {
            imageView.setImageDrawable(drawable);
            return;
        }

        imageView.setImageDrawable(transitionDrawable);
    }
}
