/*
 * Singleton front end over Glide that shows a url in an ImageView, or loads it without a view,
 * using the settings of an ImageOptions. Nearly every public overload builds an ImageOptions and
 * funnels into show. show checks the view and its context, turns the options into a Glide request
 * through applyOptions, and reports results to the options' listeners through notifyReady and
 * notifyFailed. load(Context, ...) and downloadImage run the same checks without a view;
 * downloadImage also copies Glide's cached file to a path. displayIndex draws its own drawable,
 * and BlurTransformation supplies the blur step that applyOptions may add.
 */
package com.solrino.base.imageloader;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.solrino.base.AppManager;
import com.solrino.base.bean.UxinImageInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片加载入口（基于 Glide）。url 为空时只显示占位图。
 */
public class ImageLoader {

    /**
     * Created eagerly when the class loads; the private constructor leaves getInstance as the only
     * way in.
     */
    private static final ImageLoader INSTANCE = new ImageLoader();

    private ImageLoader() {
    }

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        // Taken from AppManager; the loading methods here take their context from the view or from
        // an argument instead.
        return AppManager.getInstance().getContext();
    }

    // ---------- 静态便捷方法 ----------

    public static void loadAvatar(String url, ImageView imageView, int placeholder) {
        // Avatars are cropped to a circle. The placeholder also serves as the error image, because
        // applyOptions sets both from it.
        getInstance().show(imageView, url, ImageOptions.create().placeholder(placeholder).setCircle(true));
    }

    public static void displayAvatar(String url, ImageView imageView, int placeholder) {
        loadAvatar(url, imageView, placeholder);
    }

    public static void displayImage(String url, ImageView imageView, int placeholder) {
        getInstance().show(imageView, url, ImageOptions.create().placeholder(placeholder));
    }

    public static void loadImage(String url, ImageView imageView) {
        // Default options mean no placeholder or error image, no override size, no transform and
        // no cross-fade.
        getInstance().show(imageView, url, ImageOptions.create());
    }

    // ---------- (ImageView, url) ----------

    public void displayImage(ImageView imageView, String url) {
        show(imageView, url, ImageOptions.create());
    }

    public void display(ImageView imageView, String url) {
        show(imageView, url, ImageOptions.create());
    }

    public void load(ImageView imageView, String url) {
        show(imageView, url, ImageOptions.create());
    }

    public void loadImage(ImageView imageView, String url) {
        show(imageView, url, ImageOptions.create());
    }

    /**
     * Loads the picture without a view; the options' listener gets the drawable.
     */
    public void loadImage(Context context, String url, ImageOptions options) {
        // Without a load listener nothing could receive the drawable, so the request is skipped
        // entirely.
        if (options == null || options.getLoadListener() == null) {
            return;
        }
        ImageLoaderUtils.loadDrawableCallback(context, url, options.getLoadListener());
    }

    /**
     * Loads an avatar decoration (a frame picture) into the view.
     */
    public void loadDecorImage(ImageView imageView, String url) {
        show(imageView, url, ImageOptions.create());
    }

    public void loadSimple(ImageView imageView, String url) {
        show(imageView, url, ImageOptions.create());
    }

    public void showImage(ImageView imageView, String url) {
        show(imageView, url, ImageOptions.create());
    }

    /** 背景图：不渐显，保持原图比例铺满。 */
    public void loadBackground(ImageView imageView, String url) {
        // Passes default options, whose animDuration is 0, so no cross-fade is added.
        show(imageView, url, ImageOptions.create());
    }

    // ---------- (ImageView, url, placeholder) ----------

    public void displayImage(ImageView imageView, String url, int placeholder) {
        show(imageView, url, ImageOptions.create().placeholder(placeholder));
    }

    public void display(ImageView imageView, String url, int placeholder) {
        show(imageView, url, ImageOptions.create().placeholder(placeholder));
    }

    public void loadImage(ImageView imageView, String url, int placeholder) {
        show(imageView, url, ImageOptions.create().placeholder(placeholder));
    }

    public void loadImageWithoutSize(ImageView imageView, String url, int placeholder) {
        show(imageView, url, ImageOptions.create().placeholder(placeholder));
    }

    // ---------- (ImageView, url, width, height) ----------

    public void displayImage(ImageView imageView, String url, int width, int height) {
        // The size reaches Glide only when both width and height are above 0; otherwise Glide
        // sizes the image to the view.
        show(imageView, url, ImageOptions.create().size(width, height));
    }

    public void display(ImageView imageView, String url, int width, int height) {
        show(imageView, url, ImageOptions.create().size(width, height));
    }

    public void loadImage(ImageView imageView, String url, int width, int height) {
        show(imageView, url, ImageOptions.create().size(width, height));
    }

    // ---------- (ImageView, url, placeholder, width, height) ----------

    public void displayImage(ImageView imageView, String url, int placeholder, int width, int height) {
        // Placeholder and size combined; each of the following aliases builds exactly the same
        // options.
        show(imageView, url, ImageOptions.create().placeholder(placeholder).size(width, height));
    }

    public void display(ImageView imageView, String url, int placeholder, int width, int height) {
        show(imageView, url, ImageOptions.create().placeholder(placeholder).size(width, height));
    }

    public void loadImage(ImageView imageView, String url, int placeholder, int width, int height) {
        show(imageView, url, ImageOptions.create().placeholder(placeholder).size(width, height));
    }

    public void load(ImageView imageView, String url, int placeholder, int width, int height) {
        show(imageView, url, ImageOptions.create().placeholder(placeholder).size(width, height));
    }

    public void displayImageWithSize(ImageView imageView, String url, int placeholder, int width, int height) {
        show(imageView, url, ImageOptions.create().placeholder(placeholder).size(width, height));
    }

    public void loadSizedImage(ImageView imageView, String url, int placeholder, int width, int height) {
        show(imageView, url, ImageOptions.create().placeholder(placeholder).size(width, height));
    }

    public void loadWithPlaceholder(ImageView imageView, String url, int placeholder, int width, int height) {
        show(imageView, url, ImageOptions.create().placeholder(placeholder).size(width, height));
    }

    public void loadImageWithSize(ImageView imageView, String url, int placeholder, int width, int height) {
        show(imageView, url, ImageOptions.create().placeholder(placeholder).size(width, height));
    }

    public void displayImageResized(ImageView imageView, String url, int placeholder, int width, int height) {
        show(imageView, url, ImageOptions.create().placeholder(placeholder).size(width, height));
    }

    /** 显示序号图标：圆形底上画序号 index。 */
    public void displayIndex(ImageView imageView, final int index) {
        // A null view is ignored; the index is drawn directly, without Glide.
        if (imageView == null) {
            return;
        }
        // A single paint is shared by the fill and the text. draw sets the colour on each pass,
        // and setAlpha and setColorFilter affect both.
        final android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
        imageView.setImageDrawable(new android.graphics.drawable.Drawable() {
            @Override
            public void draw(@NonNull android.graphics.Canvas canvas) {
                android.graphics.Rect b = getBounds();
                // The radius is half the shorter side so the circle fits the bounds; for 40 x 60
                // bounds r is 20, and the text size is also 20 px.
                float r = Math.min(b.width(), b.height()) / 2f;
                paint.setColor(0xFFFF8383);
                canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), r, paint);
                paint.setColor(0xFFFFFFFF);
                paint.setTextSize(r);
                paint.setTextAlign(android.graphics.Paint.Align.CENTER);
                android.graphics.Paint.FontMetrics fm = paint.getFontMetrics();
                // Subtracting half of ascent plus descent moves the baseline so the glyphs are
                // centred vertically. Ascent is negative, so with ascent -18 and descent 5 the
                // baseline sits 6.5 px below the centre.
                canvas.drawText(String.valueOf(index), b.exactCenterX(), b.exactCenterY() - (fm.ascent + fm.descent) / 2, paint);
            }

            @Override
            public void setAlpha(int alpha) {
                paint.setAlpha(alpha);
            }

            @Override
            public void setColorFilter(android.graphics.ColorFilter colorFilter) {
                paint.setColorFilter(colorFilter);
            }

            @Override
            public int getOpacity() {
                // Reported as translucent because only the circle is painted and the corners stay
                // see-through.
                return android.graphics.PixelFormat.TRANSLUCENT;
            }
        });
    }

    // ---------- (ImageView, url, options) ----------

    public void displayImage(ImageView imageView, String url, ImageOptions options) {
        // Null options are accepted here; show substitutes defaults.
        show(imageView, url, options);
    }

    public void display(ImageView imageView, String url, ImageOptions options) {
        show(imageView, url, options);
    }

    public void load(ImageView imageView, String url, ImageOptions options) {
        show(imageView, url, options);
    }

    public void loadImage(ImageView imageView, String url, ImageOptions options) {
        show(imageView, url, options);
    }

    public void displayImageWithOptions(ImageView imageView, String url, ImageOptions options) {
        show(imageView, url, options);
    }

    public void loadImageWithOptions(ImageView imageView, String url, ImageOptions options) {
        show(imageView, url, options);
    }

    public void displayWithOptions(ImageView imageView, String url, ImageOptions options) {
        show(imageView, url, options);
    }

    // ---------- 不显示到 View 的加载 ----------

    /**
     * 只加载，不显示：结果交给 options 的回调（资源为 Drawable）。
     */
    public void load(Context context, String url, final ImageOptions options) {
        // Null options are replaced by an empty object so the notify helpers can always read
        // listeners from opts.
        final ImageOptions opts = options == null ? ImageOptions.create() : options;
        if (!isAlive(context) || TextUtils.isEmpty(url)) {
            // With no load listener in opts, this failure reaches nobody.
            notifyFailed(opts, new IllegalArgumentException("empty url or dead context"));
            return;
        }
        // Glide.with(context) ties the request to that context, so for an Activity the request is
        // dropped when the activity is destroyed.
        RequestBuilder<Drawable> request = Glide.with(context).load(url);
        request = applyOptions(request, opts);
        // A CustomTarget has no view, so it loads at the original size unless opts supplies both
        // width and height for override.
        request.into(new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                notifyReady(opts, resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // A target's failure callback receives no cause, so a generic IOException is
                // reported.
                notifyFailed(opts, new IOException("load failed"));
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    /**
     * 下载图片到 path；完成后回调 listener（资源为保存后的文件），listener 可为 null。
     */
    public void downloadImage(Activity activity, String url, final String path, final ImageLoadListener<File> listener) {
        // A finishing or destroyed activity, an empty url or an empty path each fail at once
        // through the listener, if there is one.
        if (!isAlive(activity) || TextUtils.isEmpty(url) || TextUtils.isEmpty(path)) {
            if (listener != null) {
                listener.onLoadFailed(new IllegalArgumentException("empty url or path"));
            }
            return;
        }
        // asFile makes Glide deliver its cached download, which is then copied to path.
        Glide.with(activity).asFile().load(url).into(new CustomTarget<File>() {
            @Override
            public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                File dest = new File(path);
                try {
                    // A copy failure goes to onLoadFailed with its IOException, instead of to
                    // onResourceReady.
                    copy(resource, dest);
                    if (listener != null) {
                        listener.onResourceReady(dest);
                    }
                } catch (IOException e) {
                    if (listener != null) {
                        listener.onLoadFailed(e);
                    }
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                if (listener != null) {
                    listener.onLoadFailed(new IOException("download failed"));
                }
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    // ---------- 实现 ----------

    private void show(final ImageView imageView, String url, ImageOptions options) {
        // A null view means there is nothing to draw and no listener call.
        if (imageView == null) {
            return;
        }
        final ImageOptions opts = options == null ? ImageOptions.create() : options;
        Context context = imageView.getContext();
        // A finishing or destroyed activity returns silently, without notifying, because
        // Glide.with throws for a destroyed activity.
        if (!isAlive(context)) {
            return;
        }
        if (TextUtils.isEmpty(url) || !opts.isEnabled()) {
            // Clearing first cancels any earlier request for this view, so a late result cannot
            // replace the placeholder set below.
            Glide.with(imageView).clear(imageView);
            // A placeholder of 0, the unset default, empties the view instead.
            if (opts.getPlaceholder() > 0) {
                imageView.setImageResource(opts.getPlaceholder());
            } else {
                imageView.setImageDrawable(null);
            }
            // Only an empty url counts as a failure; disabled options show the placeholder without
            // any callback.
            if (TextUtils.isEmpty(url)) {
                notifyFailed(opts, new IllegalArgumentException("empty url"));
            }
            return;
        }
        RequestBuilder<Drawable> request = Glide.with(imageView).load(url);
        request = applyOptions(request, opts);
        // The cross-fade is added only when a duration is set, for example 300 ms from
        // setAnimated(true).
        if (opts.getAnimDuration() > 0) {
            request = request.transition(DrawableTransitionOptions.withCrossFade(opts.getAnimDuration()));
        }
        // Both callbacks return the listener's answer. Returning true tells Glide the event is
        // handled, and Glide then does not set the image or the error drawable on the view itself.
        request.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // A null GlideException is replaced by an IOException, so the listener always gets
                // a non-null cause.
                return notifyFailed(opts, e == null ? new IOException("load failed") : e);
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                return notifyReady(opts, resource);
            }
        }).into(imageView);
    }

    /**
     * Applies the options in a fixed order: placeholder and error image first, then target size,
     * then the bitmap transforms. Each builder call's return value is kept in request.
     */
    private RequestBuilder<Drawable> applyOptions(RequestBuilder<Drawable> request, ImageOptions opts) {
        if (opts.getPlaceholder() > 0) {
            request = request.placeholder(opts.getPlaceholder()).error(opts.getPlaceholder());
        }
        // The getters already cap each side at its maximum, so width 800 with maxWidth 500 gives
        // 500. If either side is 0, no override is set.
        if (opts.getWidth() > 0 && opts.getHeight() > 0) {
            request = request.override(opts.getWidth(), opts.getHeight());
        }
        // Transforms run in list order, so the blur is applied before the circle or rounded-corner
        // crop.
        List<Transformation<Bitmap>> transforms = new ArrayList<>();
        if (opts.getBlurRadius() > 0) {
            transforms.add(new BlurTransformation(opts.getBlurRadius(), opts.getBlurSampling()));
        }
        // Circle wins over radius; a radius is used only when circle is false.
        if (opts.isCircle()) {
            transforms.add(new CircleCrop());
        } else if (opts.getRadius() > 0) {
            // CenterCrop comes before RoundedCorners, so the corners are cut on a bitmap that
            // already fills the target; for example, radius 12 rounds the cropped image by 12 px.
            transforms.add(new CenterCrop());
            transforms.add(new RoundedCorners(opts.getRadius()));
        }
        // A single transform is passed alone, and several are passed together so Glide applies
        // them in sequence. With none, no transform call is made and Glide's defaults stay.
        if (transforms.size() == 1) {
            request = request.transform(transforms.get(0));
        } else if (transforms.size() > 1) {
            // The list becomes an array for the varargs transform call; the cast of the generic
            // array is unchecked.
            @SuppressWarnings("unchecked")
            Transformation<Bitmap>[] array = transforms.toArray(new Transformation[0]);
            request = request.transform(array);
        }
        return request;
    }

    /**
     * First reports the drawable's intrinsic size to the info listener, then asks the load
     * listener. Returns false when there is no load listener, so Glide proceeds normally.
     */
    @SuppressWarnings("unchecked")
    private static boolean notifyReady(ImageOptions opts, Drawable resource) {
        if (opts.getInfoListener() != null && resource != null) {
            UxinImageInfo info = new UxinImageInfo();
            // These are the sizes of the decoded drawable, so after an override or transform they
            // can differ from the source file; a drawable without an intrinsic size reports -1.
            info.setSrcWidth(resource.getIntrinsicWidth());
            info.setSrcHeight(resource.getIntrinsicHeight());
            opts.getInfoListener().onImageInfo(info);
        }
        ImageLoadListener listener = opts.getLoadListener();
        // ImageLoadListener is used as a raw type, which is why the unchecked warning is
        // suppressed.
        return listener != null && listener.onResourceReady(resource);
    }

    private static boolean notifyFailed(ImageOptions opts, Exception e) {
        ImageLoadListener listener = opts.getLoadListener();
        // Returns false when there is no listener; when called from show, this lets Glide fall
        // back to its error drawable.
        return listener != null && listener.onLoadFailed(e);
    }

    /**
     * Only an activity can count as dead here; any other non-null context, such as the
     * application, counts as alive.
     */
    private static boolean isAlive(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }

    private static void copy(File src, File dest) throws IOException {
        File parent = dest.getParentFile();
        // Missing parent folders are created first, so a path inside a new sub-folder can still be
        // written.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // Nested try/finally blocks close the input even if opening the output fails, and close
        // the output before the input.
        InputStream in = new FileInputStream(src);
        try {
            OutputStream out = new FileOutputStream(dest);
            try {
                // Copies in 8 KiB chunks until read returns -1 at end of file, writing only the
                // bytes read on each pass.
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /**
     * 模糊：先按 sampling 缩小再放大，radius 次数的缩放平均近似高斯模糊。
     */
    private static class BlurTransformation extends BitmapTransformation {
        /**
         * ID feeds both the disk cache key and hashCode, and both also include radius and
         * sampling, so cached blurred results are kept per setting.
         */
        private static final String ID = "com.solrino.base.imageloader.ImageLoader.BlurTransformation";
        private final int radius;
        private final int sampling;

        BlurTransformation(int radius, int sampling) {
            this.radius = radius;
            // Sampling below 1 is raised to 1, so a 0 acts as no extra shrink.
            this.sampling = Math.max(1, sampling);
        }

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            int w = toTransform.getWidth();
            int h = toTransform.getHeight();
            // The shrink factor is sampling times radius/10 (at least 1), capped by the shorter
            // side. For radius 25 and sampling 2 on a 400 x 300 bitmap this gives 2 * 2 = 4, so
            // the bitmap goes down to 100 x 75 and back up. Any radius under 10 leaves the factor
            // equal to sampling.
            int factor = Math.max(1, Math.min(sampling * Math.max(1, radius / 10), Math.min(w, h)));
            Bitmap small = Bitmap.createScaledBitmap(toTransform, Math.max(1, w / factor), Math.max(1, h / factor), true);
            // Scaling back up with filtering spreads the lost detail into the blur. outWidth and
            // outHeight are not used, so the result keeps the input size.
            return Bitmap.createScaledBitmap(small, w, h, true);
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            // Includes radius and sampling, as equals does, so Glide never serves a blur cached
            // with other settings.
            messageDigest.update((ID + radius + "_" + sampling).getBytes());
        }

        @Override
        public boolean equals(Object o) {
            // Equality on radius and sampling lets Glide's memory cache reuse the results of
            // identical blurs.
            return o instanceof BlurTransformation && ((BlurTransformation) o).radius == radius
                    && ((BlurTransformation) o).sampling == sampling;
        }

        @Override
        public int hashCode() {
            return ID.hashCode() + radius * 31 + sampling;
        }
    }
}
