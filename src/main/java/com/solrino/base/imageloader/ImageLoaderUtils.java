/*
 * Static helpers that load remote, local or resource images into ImageViews, listeners or files,
 * mostly through Glide and in one path through Fresco. Many entry points only rewrite the URL with
 * getImageUrl, which appends an image-processing query token picked by a style code, and then hand
 * off to a few core loaders: loadImage, loadImageWithCallback, loadBitmapWithSize,
 * loadFileCallbackContext and loadFrescoImage. GIF URLs are fetched as files and decoded into
 * looping GifDrawables, and the view tag records the URL a view currently wants so that late
 * results for an older URL are dropped. The Fresco path keeps a DraweeHolder in a view tag and
 * needs initFresco to have run first, because it builds controllers from Fresco's global instance.
 */
package com.solrino.base.imageloader;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.solrino.base.AppManager;
import com.solrino.base.R;
import com.solrino.base.log.AppLog;
import com.solrino.base.network.dns.HttpDnsManager;
import com.solrino.base.user.ServiceLocator;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.library.utils.density.FileUtils;
import com.solrino.virtualimage.download.FaceResUtil;
import com.solrino.virtualimage.download.MultiDownloadTask;
import com.solrino.virtualimage.download.MultiDownloadUtil;
import com.solrino.virtualimage.download.SimpleDownLoadListener;
import com.solrino.virtualimage.download.SingleDownloadTask;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/**
 * Holds no instance state and every member is static, so the only state shared between calls is
 * what is stored on the views themselves: the plain view tag used by the GIF paths and the
 * R.id.fresco_drawee tag used by loadFrescoImage.
 */
@Deprecated
public class ImageLoaderUtils {
    /**
     * Tag used by AppLog for the Fresco failure listener, the URL-format fallback in
     * loadWithOptionsFormatted and the background download.
     */
    private static final String LOG_TAG = "UxinImageLoader";

    /**
     * Exclusive upper bounds for the sizes that loadResizedImage and loadResizedImageWithCallback
     * write into the URL; a width or height of 4096 or more leaves the URL unchanged.
     */
    private static final int MAX_HEIGHT = 4096;
    private static final int MAX_WIDTH = 4096;

    /**
     * Style codes read by getImageUrl. Each maps to one query token below, except STYLE_NONE and
     * STYLE_ORIGINAL_ALT, which return the URL untouched. Some callers pass the raw numbers 1 and
     * 2, which are STYLE_AVATAR_CIRCLE and STYLE_BANNER.
     */
    public static final int STYLE_NONE = 0;
    public static final int STYLE_AVATAR_CIRCLE = 1;
    public static final int STYLE_BANNER = 2;
    public static final int STYLE_BLUR = 3;
    public static final int STYLE_CIRCLE_LARGE = 4;
    public static final int STYLE_ORIGINAL_ALT = 5;
    public static final int STYLE_COVER_375 = 6;
    public static final int STYLE_WIDTH_312_ID = 7;
    public static final int STYLE_PORTRAIT_LIST = 8;
    public static final int STYLE_THUMB = 9;
    public static final int STYLE_ROUNDED = 10;
    public static final int STYLE_THUMB_PNG = 11;
    public static final int STYLE_BLUR_TEMPLATE = 12;
    public static final int STYLE_EMPTY = 13;
    public static final int STYLE_SIZE_FORMAT = 14;
    /**
     * Private because only loadWithOptionsFormatted uses it, as the fixed fallback when the spec
     * carries fewer than two sizes.
     */
    private static final int STYLE_WEBP_417 = 15;
    public static final int STYLE_WEBP_TEMPLATE_ID = 16;

    private static final String EMPTY_STRING = "";
    /**
     * When a URL already contains this character, tokens are joined with '&' instead, so an
     * existing query string is kept and not broken by a second '?'.
     */
    private static final String QUERY_SEPARATOR = "?";

    /**
     * Fixed tokens that getImageUrl appends verbatim. The h_ and w_ fields carry the requested
     * height and width, so this one asks for height 200 and width 375.
     */
    private static final String STYLE_COVER_375X200 = "x-oss-process=image/resize,m_mfit,h_200,w_375";
    private static final String STYLE_BANNER_238X600 = "x-oss-process=image/resize,m_mfit,h_238,w_600";
    private static final String STYLE_CIRCLE_100_PNG =
            "x-oss-process=image/resize,m_mfit,h_100,w_100/circle,r_100/format,png";
    private static final String STYLE_CIRCLE_300_PNG =
            "x-oss-process=image/resize,m_mfit,h_300,w_300/circle,r_100/format,png";
    private static final String STYLE_THUMB_100 = "x-oss-process=image/resize,m_mfit,h_100,w_100";
    private static final String STYLE_THUMB_100_PNG =
            "x-oss-process=image/resize,m_mfit,h_100,w_100/format,png";
    private static final String STYLE_ROUNDED_CORNERS = "x-oss-process=image/rounded-corners,r_10";
    private static final String STYLE_WIDTH_312 = "x-oss-process=image/resize,m_mfit,w_312";
    private static final String STYLE_PORTRAIT_300X417 =
            "x-oss-process=image/resize,m_mfit,h_417,w_300";
    private static final String STYLE_BLUR_200 = "x-oss-process=image/resize,w_200/blur,r_50,s_50";
    /**
     * Template with four %d slots that loadFormattedImage fills after getImageUrl has appended it,
     * in the order height, width, blurRadius, sampleSize.
     */
    private static final String STYLE_BLUR_TEMPLATE_FULL =
            "x-oss-process=image/resize,m_mfit,h_%d,w_%d/blur,r_%d,s_%d";
    /**
     * Empty token for STYLE_EMPTY, so getImageUrl adds only the separator: "a.jpg" becomes
     * "a.jpg?" and "a.jpg?v=1" becomes "a.jpg?v=1&".
     */
    private static final String STYLE_EMPTY_STRING = "";
    /**
     * Filled by String.format with height first, then width. For example height 50 and width 100
     * give h_50,w_100.
     */
    private static final String STYLE_SIZE_TEMPLATE =
            "x-oss-process=image/resize,m_mfit,h_%d,w_%d";
    /**
     * loadWithOptionsFormatted fills this with sizes[1] as height and sizes[0] as width, so a
     * spec's sizes array is read as width, height.
     */
    private static final String STYLE_WEBP_SIZE_TEMPLATE =
            "x-oss-process=image/resize,m_mfit,h_%d,w_%d/format,webp";
    private static final String STYLE_WEBP_PORTRAIT_300X417 =
            "x-oss-process=image/resize,m_mfit,h_417,w_300/format,webp";

    /**
     * Sets up Fresco's global image pipeline on the shared OkHttp client from HttpDnsManager, with
     * downsampling on and a trim hook that empties memory caches under pressure. Call it once,
     * before loadFrescoImage or any other Fresco-based loader here.
     */
    public static void initFresco(Context context) {
        com.facebook.common.memory.NoOpMemoryTrimmableRegistry memoryTrimmableRegistry =
                com.facebook.common.memory.NoOpMemoryTrimmableRegistry.getInstance();
        // Trim types are matched by their suggested ratio, not by identity. Only the three
        // pressure signals listed below clear the pipeline's memory caches; every other trim type
        // is ignored and the caches stay full.
        memoryTrimmableRegistry.registerMemoryTrimmable(
                new com.facebook.common.memory.MemoryTrimmable() {
                    @Override
                    public void trim(com.facebook.common.memory.MemoryTrimType trimType) {
                        final double suggestedTrimRatio = trimType.getSuggestedTrimRatio();
                        if (com.facebook.common.memory.MemoryTrimType.OnCloseToDalvikHeapLimit.getSuggestedTrimRatio() == suggestedTrimRatio
                                || com.facebook.common.memory.MemoryTrimType.OnSystemLowMemoryWhileAppInBackground.getSuggestedTrimRatio()
                                        == suggestedTrimRatio
                                || com.facebook.common.memory.MemoryTrimType.OnSystemLowMemoryWhileAppInForeground.getSuggestedTrimRatio()
                                        == suggestedTrimRatio) {
                            ImagePipelineFactory.getInstance().getImagePipeline().clearMemoryCaches();
                        }
                    }
                });
        // Network fetches go through the OkHttp client held by HttpDnsManager, so Fresco requests
        // share that client's configuration with the rest of the app.
        com.facebook.drawee.backends.pipeline.Fresco.initialize(
                context,
                com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory.newBuilder(
                                context,
                                HttpDnsManager.getInstance().client)
                        .setDownsampleEnabled(true)
                        .setMemoryTrimmableRegistry(memoryTrimmableRegistry)
                        .build());
    }

    /**
     * Returns false for null and for an Activity that is finishing. Any other non-null context
     * counts as alive, since Activity is the only type whose state is checked here. Guards loads
     * that bind to the given context's lifecycle.
     */
    private static boolean isContextAlive(Context context) {
        if (context == null) return false;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing();
        }
        return true;
    }

    /**
     * Decodes url into a Bitmap through the application context, so the request is not tied to any
     * screen's lifecycle. Both listener hooks return true, which tells Glide the event is handled.
     * As a result the SimpleTarget below does not get the bitmap, and the listener receives
     * exactly one success or failure call.
     */
    public static void loadBitmap(final String url, final ImageLoadListener listener) {
        com.bumptech.glide.Glide.with(AppManager.getInstance().getContext())
                .asBitmap()
                .load(url)
                .listener(
                        new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(
                                    GlideException e,
                                    Object model,
                                    Target<Bitmap> target,
                                    boolean isFirstResource) {
                                // With a null listener the load is fire-and-forget: the bitmap is
                                // still decoded and cached, but nobody is told.
                                if (listener != null) listener.onLoadFailed(e);
                                return true;
                            }

                            @Override
                            public boolean onResourceReady(
                                    Bitmap resource,
                                    Object model,
                                    Target<Bitmap> target,
                                    com.bumptech.glide.load.DataSource dataSource,
                                    boolean isFirstResource) {
                                if (listener != null) listener.onResourceReady(resource);
                                return true;
                            }
                        })
                .into(
                        new SimpleTarget<Bitmap>() {
                            // Not reached while the hook above returns true. If that hook returned
                            // false, this would forward the same bitmap to the listener a second
                            // time.
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                                if (listener != null) listener.onResourceReady(resource);
                            }
                        });
    }

    /**
     * Same flow as loadBitmap. The difference is skipMemoryCache: when true, Glide neither reads
     * nor writes its memory cache for this request, so the bitmap comes from disk or the network;
     * when false, default caching applies.
     */
    public static void loadBitmapWithCacheOption(
            final String url, boolean skipMemoryCache, final ImageLoadListener listener) {
        RequestOptions options = new RequestOptions();
        if (skipMemoryCache) {
            // The return value is ignored because Glide's RequestOptions is changed in place here,
            // before apply() below copies it into the request.
            options.skipMemoryCache(true);
        }
        com.bumptech.glide.Glide.with(AppManager.getInstance().getContext())
                .asBitmap()
                .apply(options)
                .load(url)
                .listener(
                        new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(
                                    GlideException e,
                                    Object model,
                                    Target<Bitmap> target,
                                    boolean isFirstResource) {
                                if (listener != null) listener.onLoadFailed(e);
                                return true;
                            }

                            @Override
                            public boolean onResourceReady(
                                    Bitmap resource,
                                    Object model,
                                    Target<Bitmap> target,
                                    com.bumptech.glide.load.DataSource dataSource,
                                    boolean isFirstResource) {
                                if (listener != null) listener.onResourceReady(resource);
                                return true;
                            }
                        })
                .into(
                        new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                                if (listener != null) listener.onResourceReady(resource);
                            }
                        });
    }

    /**
     * Forwards the Application's low-memory callback so Glide can drop its memory caches and
     * bitmap pool.
     */
    public static void onLowMemory(Application application) {
        com.bumptech.glide.Glide.with(application)
                .onLowMemory();
    }

    /**
     * level is the ComponentCallbacks2 trim level, passed to Glide unchanged; Glide decides from
     * it how much of its caches to release.
     */
    public static void onTrimMemory(Application application, int level) {
        com.bumptech.glide.Glide.with(application)
                .onTrimMemory(level);
    }

    /**
     * Reads one frame synchronously on the calling thread. On API 27 and above it takes the sync
     * frame closest to timeMs, scaled to fit within desiredWidth by desiredHeight. Below API 27,
     * time and size are not used and the retriever's default frame is returned. Returns null if
     * the source cannot be opened or no frame comes back; exceptions are printed, not thrown.
     */
    public static Bitmap extractVideoFrame(
            final String videoPath, final int desiredWidth, final int desiredHeight, int timeMs) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
                // The retriever expects microseconds, so 2500 ms becomes 2 500 000 µs. The product
                // is computed in int before it is widened to long, so timeMs must stay at or below
                // 2 147 483.
                bitmap =
                        retriever.getScaledFrameAtTime(
                                1000 * timeMs,
                                MediaMetadataRetriever.OPTION_CLOSEST_SYNC,
                                desiredWidth,
                                desiredHeight);
            } else {
                bitmap = retriever.getFrameAtTime();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Released in finally so the native retriever is freed whether or not reading the
            // frame threw. The SDK's release() declares IOException, which is why it has its own
            // catch.
            try {
                retriever.release();
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * Fetches imageUrl into Glide's disk cache as a File, copies that file to filePath and asks
     * the media scanner to index the copy. Does nothing for a null context. Otherwise the request
     * follows that context's lifecycle and is cancelled with it.
     */
    public static void saveImageToFile(
            final Context context,
            final String imageUrl,
            final String filePath,
            final ImageLoadListener<File> listener) {
        if (context == null) {
            return;
        }
        com.bumptech.glide.Glide.with(context)
                .asFile()
                .load(imageUrl)
                .listener(
                        new RequestListener<File>() {
                            @Override
                            public boolean onLoadFailed(
                                    GlideException e,
                                    Object model,
                                    Target<File> target,
                                    boolean isFirstResource) {
                                if (listener != null) {
                                    listener.onLoadFailed(e);
                                }
                                return true;
                            }

                            @Override
                            public boolean onResourceReady(
                                    File resource,
                                    Object model,
                                    Target<File> target,
                                    com.bumptech.glide.load.DataSource dataSource,
                                    boolean isFirstResource) {
                                // The copy happens even with a null listener, but the media-scan
                                // broadcast is sent only when a listener exists, and only after it
                                // has been notified. The listener receives Glide's cached source
                                // file, not the copy at filePath.
                                FileUtils.copyFile(resource.getAbsolutePath(), filePath);
                                if (listener != null) {
                                    listener.onResourceReady(resource);
                                    context.sendBroadcast(
                                            new Intent(
                                                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                                    Uri.fromFile(new File(filePath))));
                                }
                                return true;
                            }
                        })
                .into(
                        new SimpleTarget<File>() {
                            // Empty because the request listener returns true, so Glide does not
                            // deliver the file here. into() still needs a target to start the
                            // request.
                            @Override
                            public void onResourceReady(
                                    File resource, Transition<? super File> glideAnimation) {
                            }
                        });
    }

    /**
     * True only for non-empty strings with the exact, case-sensitive prefix "data:image/". For
     * example "data:image/png;base64,..." passes, while "DATA:image/png" and null do not.
     */
    public static boolean isDataImageUrl(String url) {
        return !TextUtils.isEmpty(url) && url.startsWith("data:image/");
    }

    /**
     * Core Glide-based image loading method. Handles Glide configuration and ImageView binding.
     *
     * @param url the image URL
     * @param imageView the target ImageView
     * @param placeholderId placeholder drawable resource, -1 for none
     */
    public static void loadImage(String url, ImageView imageView, int placeholderId) {
        // getContext() is read before any null check, so imageView must not be null. The request
        // is bound to the application context, so an Activity or Fragment lifecycle does not
        // cancel it. A later into() on the same view still replaces it.
        if (imageView.getContext() == null) return;
        com.bumptech.glide.RequestBuilder<Drawable> request =
                com.bumptech.glide.Glide.with(imageView.getContext()
                                .getApplicationContext())
                        .load(url);
        // -1 means no placeholder. Any other value is passed to Glide as a drawable resource id.
        if (placeholderId != -1) request.apply(new RequestOptions().placeholder(placeholderId));
        request.into(imageView);
    }

    /**
     * Loads with no placeholder.
     */
    public static void loadImage(String url, ImageView imageView) {
        loadImage(url, imageView, -1);
    }

    /**
     * Loads url as a bitmap with PREFER_RGB_565, which uses two bytes per pixel instead of four
     * when Glide can honour it, and caches all forms on disk. submit() starts a background load
     * whose future is thrown away, so the only effect is warming Glide's caches for later loads of
     * the same url.
     */
    public static void loadBitmapRgb565(Context context, String url) {
        RequestOptions options = new RequestOptions();
        ((RequestOptions) options.format(com.bumptech.glide.load.DecodeFormat.PREFER_RGB_565)).diskCacheStrategy(DiskCacheStrategy.ALL);
        com.bumptech.glide.Glide.with(context)
                .asBitmap()
                .load(url)
                .apply(options)
                .submit();
    }

    /**
     * Same decode and cache settings, but the result is shown in imageView, and the request
     * follows the view's own context rather than the application.
     */
    public static void loadBitmapRgb565View(ImageView imageView, String url) {
        RequestOptions options = new RequestOptions();
        ((RequestOptions) options.format(com.bumptech.glide.load.DecodeFormat.PREFER_RGB_565)).diskCacheStrategy(DiskCacheStrategy.ALL);
        com.bumptech.glide.Glide.with(imageView
                        .getContext())
                .asBitmap()
                .load(url)
                .apply(options)
                .into(imageView);
    }

    /**
     * Fetches url as a File into Glide's cache using the application context and reports through
     * listener. The listener must be non-null, because both hooks call it unguarded. preload()
     * supplies its own target, so no view is involved.
     */
    public static void loadFile(String url, final ImageLoadListener listener) {
        RequestOptions options = new RequestOptions();
        ((RequestOptions) options.format(com.bumptech.glide.load.DecodeFormat.PREFER_RGB_565)).diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        com.bumptech.glide.Glide.with(AppManager.getInstance().getContext())
                .asFile()
                .load(url)
                .apply(options)
                .listener(
                        new RequestListener<File>() {
                            @Override
                            public boolean onLoadFailed(
                                    GlideException e,
                                    Object model,
                                    Target<File> target,
                                    boolean isFirstResource) {
                                listener.onLoadFailed(e);
                                return true;
                            }

                            @Override
                            public boolean onResourceReady(
                                    File resource,
                                    Object model,
                                    Target<File> target,
                                    com.bumptech.glide.load.DataSource dataSource,
                                    boolean isFirstResource) {
                                listener.onResourceReady(resource);
                                return true;
                            }
                        })
                .preload();
    }

    public static void loadDrawableResource(int resId, ImageView imageView) {
        if (imageView.getContext() == null) return;
        com.bumptech.glide.Glide.with(imageView
                        .getContext()
                        .getApplicationContext())
                .load("drawable://" + resId)
                .apply(new RequestOptions().skipMemoryCache(true))
                .into(imageView);
    }

    /**
     * Shortcut for loadSizedImage with no listener.
     */
    public static void loadImageWithSize(
            String url, ImageView imageView, int defaultResId, int width, int height) {
        loadSizedImage(url, imageView, defaultResId, width, height, null);
    }

    /**
     * An empty url goes to loadImage unchanged, with defaultResId as its placeholder. When both
     * sizes are between 1 and 599, they are appended as a query built from a resource format
     * string filled with height and then width. Any other size, including 0, a negative value or
     * 600 and above, falls back to the fixed banner token instead.
     */
    public static void loadSizedImage(
            String url,
            ImageView imageView,
            int defaultResId,
            int width,
            int height,
            ImageLoadListener listener) {
        if (TextUtils.isEmpty(url)) {
            loadImage(url, imageView, defaultResId);
            return;
        }
        if (width <= 0 || height <= 0 || width >= 600 || height >= 600) {
            loadImageWithCallback(getImageUrl(STYLE_BANNER, url), imageView, listener, defaultResId);
        } else {
            // The existing-query check decides the joiner: "a.jpg" gets "?" plus the size text,
            // while "a.jpg?v=2" gets "&" plus the same text.
            int index = url.indexOf(QUERY_SEPARATOR);
            StringBuilder params = new StringBuilder();
            params.append(
                                    String.format(
                                            AppManager.getInstance()
                                                    .getContext()
                                                    .getString(R.string.novel_pic_width_and_height_end),
                                            height,
                                            width));
            if (index == -1) {
                url += QUERY_SEPARATOR + params;
            } else {
                url = url + "&" + params;
            }
            loadImageWithCallback(url, imageView, listener, defaultResId);
        }
    }

    /**
     * An empty URL shows placeholder directly. Otherwise loadResizedImage handles sizing, and
     * because that path sets no Glide placeholder, the anonymous listener puts placeholder back on
     * failure. Success is left to the base listener.
     */
    public static void loadImageWithPlaceholder(
            final String imgUrl,
            final ImageView imageView,
            final int placeHolder,
            int width,
            int height) {
        if (TextUtils.isEmpty(imgUrl)) {
            imageView.setImageResource(placeHolder);
        } else {
            loadResizedImage(
                    imgUrl,
                    imageView,
                    width,
                    height,
                    new ImageLoadListener() {
                        @Override
                        public boolean onLoadFailed(Exception e) {
                            imageView.setImageResource(placeHolder);
                            return true;
                        }

                        @Override
                        public boolean onResourceReady(Object resource) {
                            return super.onResourceReady(resource);
                        }
                    });
        }
    }

    /**
     * Builds a resize-and-blur URL. getImageUrl appends the blur template, and String.format fills
     * height, width, blurRadius and sampleSize in that order; for example 300, 200, 10, 5 gives
     * h_300,w_200/blur,r_10,s_5. Locale.CHINA fixes the number formatting, so %d always yields
     * plain ASCII digits whatever the device locale.
     */
    public static void loadFormattedImage(
            String url,
            ImageView imageView,
            int placeholder,
            int height,
            int width,
            int blurRadius,
            int sampleSize) {
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(placeholder);
        } else {
            loadImage(
                    String.format(
                            Locale.CHINA,
                            getImageUrl(STYLE_BLUR_TEMPLATE, url),
                            height,
                            width,
                            blurRadius,
                            sampleSize),
                    imageView,
                    placeholder);
        }
    }

    /**
     * style picks the URL token through getImageUrl, and res is passed to loadImage as the
     * placeholder, with -1 meaning none.
     */
    public static void loadImageWithStyle(
            String url,
            ImageView imageView,
            int style,
            boolean needBlur,
            int res) {
        loadImage(getImageUrl(style, url), imageView, res);
    }

    /**
     * Sizes strictly between 0 and 4096 are appended as the resource-formatted size query, height
     * first and then width. Otherwise the URL is loaded unchanged. Both branches load through
     * loadImageWithCallback with no placeholder. imageUrl must be non-null when both sizes are in
     * range, because indexOf is called on it.
     */
    public static void loadResizedImage(
            String imageUrl, ImageView imageView, int widthPx, int heightPx, ImageLoadListener listener) {
        if (widthPx <= 0 || heightPx <= 0 || widthPx >= MAX_WIDTH || heightPx >= MAX_HEIGHT) {
            loadImageWithCallback(imageUrl, imageView, listener, -1);
        } else {
            int index = imageUrl.indexOf(QUERY_SEPARATOR);
            StringBuilder params = new StringBuilder();
            params.append(
                            String.format(
                                    AppManager.getInstance()
                                            .getContext()
                                            .getString(R.string.novel_pic_width_and_height_end),
                                    heightPx,
                                    widthPx));
            if (index == -1) {
                imageUrl += QUERY_SEPARATOR + params;
            } else {
                imageUrl = imageUrl + "&" + params;
            }
            loadImageWithCallback(imageUrl, imageView, listener, -1);
        }
    }

    /**
     * Same URL rule as loadResizedImage, but the load goes through loadBitmapWithSize, which also
     * forces Glide's decode size whenever both sizes are positive. So 5000 by 300 loads the plain
     * URL yet still decodes at 5000 by 300, while 200 by 100 changes both the URL and the decode
     * size.
     */
    public static void loadResizedImageWithCallback(
            String imageUrl, ImageView imageView, int widthPx, int heightPx, ImageLoadListener listener) {
        if (widthPx <= 0 || heightPx <= 0 || widthPx >= MAX_WIDTH || heightPx >= MAX_HEIGHT) {
            loadBitmapWithSize(imageUrl, imageView, widthPx, heightPx, listener, -1);
        } else {
            int index = imageUrl.indexOf(QUERY_SEPARATOR);
            StringBuilder params = new StringBuilder();
            params.append(
                            String.format(
                                    AppManager.getInstance()
                                            .getContext()
                                            .getString(R.string.novel_pic_width_and_height_end),
                                    heightPx,
                                    widthPx));
            if (index == -1) {
                imageUrl += QUERY_SEPARATOR + params;
            } else {
                imageUrl = imageUrl + "&" + params;
            }
            loadBitmapWithSize(imageUrl, imageView, widthPx, heightPx, listener, -1);
        }
    }

    /**
     * Does nothing for an empty URL, leaving whatever the view already shows. With a listener the
     * image loads through loadImageWithCallback as a bitmap. Without one it loads through
     * loadImage as a Glide drawable, which can also play animated GIFs.
     */
    public static void loadImageOrDefault(String imageUrl, ImageView imageView, ImageLoadListener listener) {
        if (!TextUtils.isEmpty(imageUrl)) {
            if (listener != null) {
                loadImageWithCallback(imageUrl, imageView, listener, -1);
            } else {
                loadImage(imageUrl, imageView);
            }
        }
    }

    /**
     * Passes useMemoryCache true, so Glide's memory and disk caches both stay on for this local
     * path; no transition is set.
     */
    public static void loadWithoutFade(String url, ImageView imageView) {
        loadFileCallbackView(url, imageView, null, true);
    }

    /**
     * Passes useMemoryCache false, so the memory cache is skipped and disk caching is off, and
     * every call decodes the file again; no transition is set.
     */
    public static void loadWithFade(String url, ImageView imageView) {
        loadFileCallbackView(url, imageView, null, false);
    }

    /**
     * Core bitmap loader. For an empty URL or a view without a context it only calls
     * setImageResource with placeholderId as given. Both listener hooks return false, so Glide
     * still sets the bitmap into imageView after the listener has been told. The listener is an
     * extra notification here, not a replacement for the display.
     */
    public static void loadImageWithCallback(
            String url,
            ImageView imageView,
            ImageLoadListener listener,
            int placeholderId) {
        if (TextUtils.isEmpty(url) || imageView.getContext() == null) {
            if (imageView != null) {
                imageView.setImageResource(placeholderId);
            }
        } else {
            com.bumptech.glide.RequestBuilder<Bitmap> request =
                    com.bumptech.glide.Glide.with(imageView
                                    .getContext()
                                    .getApplicationContext())
                            .asBitmap()
                            .load(url);
            // Here -1 means no Glide placeholder, matching loadImage.
            if (placeholderId != -1) request.apply(new RequestOptions().placeholder(placeholderId));
            if (listener != null) {
                request.listener(
                        new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(
                                    GlideException e,
                                    Object model,
                                    Target<Bitmap> target,
                                    boolean isFirstResource) {
                                listener.onLoadFailed(e);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(
                                    Bitmap resource,
                                    Object model,
                                    Target<Bitmap> target,
                                    com.bumptech.glide.load.DataSource dataSource,
                                    boolean isFirstResource) {
                                listener.onResourceReady(resource);
                                return false;
                            }
                        });
            }
            request.into(imageView);
        }
    }

    public static void loadBitmapWithSize(
            String url,
            ImageView imageView,
            int widthPx,
            int heightPx,
            ImageLoadListener listener,
            int placeholderId) {
        // Same early exit as loadImageWithCallback. Only ids above 0 are set as a placeholder
        // here, not just ids other than -1.
        if (TextUtils.isEmpty(url) || imageView.getContext() == null) {
            if (imageView != null) {
                imageView.setImageResource(placeholderId);
            }
        } else {
            com.bumptech.glide.RequestBuilder<Bitmap> request =
                    com.bumptech.glide.Glide.with(imageView
                                    .getContext()
                                    .getApplicationContext())
                            .asBitmap()
                            .load(url);
            RequestOptions options = new RequestOptions();
            if (placeholderId > 0) options.placeholder(placeholderId);
            // Forces the decode size only when both sides are positive. For example 200 by 120
            // decodes at 200 by 120 instead of the view's measured size, while 0 by 120 leaves
            // Glide to measure the view.
            if (widthPx > 0 && heightPx > 0) {
                options.override(widthPx, heightPx);
            }
            request.apply(options);
            // As in loadImageWithCallback, the hooks return false, so the bitmap still reaches the
            // view.
            if (listener != null) {
                request.listener(
                        new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(
                                    GlideException e,
                                    Object model,
                                    Target<Bitmap> target,
                                    boolean isFirstResource) {
                                listener.onLoadFailed(e);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(
                                    Bitmap resource,
                                    Object model,
                                    Target<Bitmap> target,
                                    com.bumptech.glide.load.DataSource dataSource,
                                    boolean isFirstResource) {
                                listener.onResourceReady(resource);
                                return false;
                            }
                        });
            }
            request.into(imageView);
        }
    }

    /**
     * Runs a local File through Glide's file pipeline and reports the File Glide resolves. The
     * listener must be non-null. Skipped for a null context or a finishing Activity; otherwise the
     * request follows that context's lifecycle.
     */
    public static void loadFileWithCallback(
            final Context context, final File file, final ImageLoadListener<File> listener) {
        if (!isContextAlive(context)) return;
        com.bumptech.glide.Glide.with(context)
                .asFile()
                .load(file)
                .listener(
                        new RequestListener<File>() {
                            @Override
                            public boolean onLoadFailed(
                                    GlideException e,
                                    Object model,
                                    Target<File> target,
                                    boolean isFirstResource) {
                                listener.onLoadFailed(e);
                                return true;
                            }

                            @Override
                            public boolean onResourceReady(
                                    File resource,
                                    Object model,
                                    Target<File> target,
                                    com.bumptech.glide.load.DataSource dataSource,
                                    boolean isFirstResource) {
                                listener.onResourceReady(resource);
                                return true;
                            }
                        })
                .into(
                        new SimpleTarget<File>() {
                            @Override
                            public void onResourceReady(File resource, Transition<? super File> glideAnimation) {
                            }
                        });
    }

    /**
     * Downloads url into Glide's disk cache as a File, tied to context's lifecycle. The GIF
     * branches of loadWithAnimation and loadGifOrImage use it and decode the file themselves. The
     * listener must be non-null. Both hooks return true, so the empty target below never receives
     * the file.
     */
    public static void loadFileCallbackContext(
            Context context, String url, final ImageLoadListener listener) {
        if (!isContextAlive(context)) return;
        com.bumptech.glide.Glide.with(context)
                .asFile()
                .load(url)
                .listener(
                        new RequestListener<File>() {
                            @Override
                            public boolean onLoadFailed(
                                    GlideException e,
                                    Object model,
                                    Target<File> target,
                                    boolean isFirstResource) {
                                listener.onLoadFailed(e);
                                return true;
                            }

                            @Override
                            public boolean onResourceReady(
                                    File resource,
                                    Object model,
                                    Target<File> target,
                                    com.bumptech.glide.load.DataSource dataSource,
                                    boolean isFirstResource) {
                                listener.onResourceReady(resource);
                                return true;
                            }
                        })
                .into(
                        new SimpleTarget<File>() {
                            @Override
                            public void onResourceReady(File resource, Transition<? super File> glideAnimation) {
                            }
                        });
    }

    /**
     * Fragment-scoped version of loadFileCallbackContext. The request is cancelled with the
     * fragment's lifecycle, and nothing starts when the fragment is null or detached. The listener
     * must be non-null.
     */
    public static void loadFileCallbackFragment(
            Fragment fragment, String url, final ImageLoadListener listener) {
        if (fragment == null) {
            return;
        }
        if (fragment.isDetached()) {
            return;
        }
        com.bumptech.glide.Glide.with(fragment)
                .asFile()
                .load(url)
                .listener(
                        new RequestListener<File>() {
                            @Override
                            public boolean onLoadFailed(
                                    GlideException e,
                                    Object model,
                                    Target<File> target,
                                    boolean isFirstResource) {
                                listener.onLoadFailed(e);
                                return true;
                            }

                            @Override
                            public boolean onResourceReady(
                                    File resource,
                                    Object model,
                                    Target<File> target,
                                    com.bumptech.glide.load.DataSource dataSource,
                                    boolean isFirstResource) {
                                listener.onResourceReady(resource);
                                return true;
                            }
                        })
                .into(
                        new SimpleTarget<File>() {
                            @Override
                            public void onResourceReady(File resource, Transition<? super File> glideAnimation) {
                            }
                        });
    }

    public static void loadFileCallbackView(
            String url, ImageView imageView, final ImageLoadListener listener, boolean useMemoryCache) {
        if (TextUtils.isEmpty(url) || imageView.getContext() == null) return;
        if (!url.startsWith("file://")) {
            url = "file://" + url;
        }
        RequestOptions options = new RequestOptions();
        if (!useMemoryCache) {
            options.skipMemoryCache(true);
            options.diskCacheStrategy(DiskCacheStrategy.NONE);
        }
        com.bumptech.glide.Glide.with(imageView
                        .getContext()
                        .getApplicationContext())
                .asBitmap()
                .load(url)
                .apply(options)
                .listener(
                        new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(
                                    GlideException e,
                                    Object model,
                                    Target<Bitmap> target,
                                    boolean isFirstResource) {
                                if (listener != null) {
                                    listener.onLoadFailed(e);
                                }
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(
                                    Bitmap resource,
                                    Object model,
                                    Target<Bitmap> target,
                                    com.bumptech.glide.load.DataSource dataSource,
                                    boolean isFirstResource) {
                                if (listener != null) {
                                    listener.onResourceReady(resource);
                                }
                                return false;
                            }
                        })
                .into(imageView);
    }

    /**
     * Picks a webp resize token. With at least two sizes it fills the template with sizes[1] as
     * height and sizes[0] as width, so sizes {300, 400} gives h_400,w_300; otherwise it uses the
     * fixed 300 by 417 webp token. If formatting throws, the exception is logged and
     * loadFrescoImage receives url as it stood at that point.
     */
    public static void loadWithOptionsFormatted(
            String url, ImageView imageView, ImageSpec spec) {
        if (TextUtils.isEmpty(url)) return;
        try {
            if (spec != null && spec.getSizes() != null && spec.getSizes().length > 1) {
                url = getImageUrl(STYLE_WEBP_TEMPLATE_ID, url);
                url = String.format(url, spec.getSizes()[1], spec.getSizes()[0]);
            } else {
                url = getImageUrl(STYLE_WEBP_417, url);
            }
        } catch (Exception e) {
            AppLog.logLiveCommon(LOG_TAG, "Exception:url:" + url);
        }
        loadFrescoImage(url, imageView, spec);
    }

    /**
     * This overload takes an ImageSpec and so goes through Fresco, not Glide like the other
     * loadImage overloads.
     */
    public static void loadImage(String url, ImageView imageView, ImageSpec spec) {
        loadWithOptionsFormatted(url, imageView, spec);
    }

    /**
     * Applies the banner token, then loads with a listener and no placeholder.
     */
    public static void loadCoverWithCallback(
            String url, ImageView imageView, ImageLoadListener listener) {
        loadImageWithCallback(getImageUrl(STYLE_BANNER, url), imageView, listener, -1);
    }

    /**
     * Applies the banner token and decodes to a Bitmap for the listener only, with no view
     * involved.
     */
    public static void loadCoverCallback(String url, ImageLoadListener listener) {
        loadBitmap(getImageUrl(STYLE_BANNER, url), listener);
    }

    /**
     * Center-crops first and then rounds the corners with a radius of transformPx, so the rounding
     * follows the cropped edges. placeholder 0 means none is set. The request follows the
     * lifecycle of the given context.
     */
    public static void loadWithTransform(
            Context context, String url, ImageView imageView, int transformPx, int placeholder) {
        RequestOptions options = new RequestOptions();
        if (placeholder != 0) {
            options.placeholder(placeholder);
        }
        ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(context)
                .load(url)
                .transform(new com.bumptech.glide.load.Transformation[] {
                    new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new com.bumptech.glide.load.resource.bitmap.RoundedCorners(transformPx)
                }))
                .apply(options)
                .into(imageView);
    }

    /**
     * Same crop-then-round chain, with an in-memory Drawable as the source and no placeholder.
     */
    public static void loadDrawableWithTransform(
            Context context, Drawable drawable, ImageView imageView, int transformPx) {
        ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(context)
                .load(drawable)
                .transform(new com.bumptech.glide.load.Transformation[] {
                    new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new com.bumptech.glide.load.resource.bitmap.RoundedCorners(transformPx)
                }))
                .into(imageView);
    }

    /**
     * Rounds the corners only, with no crop, so the image keeps its own aspect ratio before the
     * corners are cut.
     */
    public static void loadWithSingleTransform(
            Context context, String url, ImageView imageView, int transformPx) {
        RequestOptions options = new RequestOptions().transform(new com.bumptech.glide.load.resource.bitmap.RoundedCorners(transformPx));
        com.bumptech.glide.Glide.with(context)
                .load(url)
                .apply(options)
                .into(imageView);
    }

    public static void loadFileWithRounding(
            String url, ImageView imageView, int radiusPx, boolean skipCache, int cornerRadius) {
        if (TextUtils.isEmpty(url) || imageView.getContext() == null) return;
        if (!url.startsWith("file://")) {
            url = "file://" + url;
        }
        RequestOptions options =
                new RequestOptions()
                        .transform(new com.bumptech.glide.load.resource.bitmap.RoundedCorners(cornerRadius))
                        .placeholder(radiusPx);
        if (skipCache) {
            options.diskCacheStrategy(DiskCacheStrategy.ALL);
        }
        com.bumptech.glide.Glide.with(imageView
                        .getContext()
                        .getApplicationContext())
                .load(url)
                .apply(options)
                .into(imageView);
    }

    /**
     * Maps spec onto Glide options: sampleSize becomes a corner radius, width a square override,
     * and sizes[0] by sizes[1] a width-by-height override. When width and sizes are both set, the
     * later override wins, so width 100 with sizes {300, 200} decodes at 300 by 200. A null spec
     * loads with default options.
     */
    public static void loadWithImageOptions(
            Context context, String url, ImageView imageView, ImageSpec spec) {
        RequestOptions options = new RequestOptions();
        if (spec == null) {
            com.bumptech.glide.Glide.with(context)
                    .load(url)
                    .apply(options)
                    .into(imageView);
        } else {
            if (spec.getSampleSize() != 0) {
                options.transform(new com.bumptech.glide.load.resource.bitmap.RoundedCorners(spec.getSampleSize()));
            }
            if (spec.getWidth() != 0) {
                options.override(spec.getWidth());
            }
            if (spec.getSizes() != null && spec.getSizes().length > 1) {
                options.override(spec.getSizes()[0], spec.getSizes()[1]);
            }
            com.bumptech.glide.Glide.with(context)
                    .load(url)
                    .apply(options)
                    .into(imageView);
        }
    }

    /**
     * Loads a video frame through Glide. A timeMs above 0 picks the frame at that time, converted
     * to microseconds, so 1500 ms becomes 1 500 000; otherwise Glide's default frame is used.
     * Animation is off and the frame is center-cropped. With submitOnly, the frame is only fetched
     * into the caches at width by height and imageView is never touched.
     */
    public static void loadVideoFrame(
            Context context,
            String url,
            ImageView imageView,
            long timeMs,
            int width,
            int height,
            boolean submitOnly) {
        RequestOptions options = new RequestOptions().dontAnimate().centerCrop();
        if (timeMs > 0L) {
            options.frame(timeMs * 1000L);
        }
        if (width > 0 || height > 0) {
            options.override(width, height);
        }
        com.bumptech.glide.RequestBuilder<Drawable> request =
                com.bumptech.glide.Glide.with(context).load(url).apply(options);
        if (submitOnly) {
            request.submit(width, height);
        } else {
            request.into(imageView);
        }
    }

    /**
     * Shows url in a plain ImageView through a Fresco DraweeHolder kept in the view's
     * R.id.fresco_drawee tag. A holder already stored there is reused and its previous controller
     * is passed to the builder; otherwise a new holder is created from the hierarchy built here. A
     * reused holder keeps the hierarchy it was created with. Animated results start playing once
     * the final image is set.
     */
    private static void loadFrescoImage(
            String url, ImageView imageButton, ImageSpec spec) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        com.facebook.drawee.generic.GenericDraweeHierarchy hierarchy = null;
        com.facebook.drawee.generic.GenericDraweeHierarchyBuilder builder =
                com.facebook.drawee.generic.GenericDraweeHierarchyBuilder.newInstance(
                        imageButton.getContext().getResources());
        com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder controllerBuilder =
                com.facebook.drawee.backends.pipeline.Fresco.newDraweeControllerBuilder()
                        .setUri(url)
                        .setControllerListener(
                                new com.facebook.drawee.controller.BaseControllerListener<com.facebook.imagepipeline.image.ImageInfo>() {
                                    @Override
                                    public void onFinalImageSet(
                                            String id,
                                            com.facebook.imagepipeline.image.ImageInfo imageInfo,
                                            Animatable anim) {
                                        super.onFinalImageSet(id, imageInfo, anim);
                                        if (anim != null) {
                                            anim.start();
                                        }
                                    }
                                });
        com.facebook.imagepipeline.request.ImageRequestBuilder requestBuilder =
                com.facebook.imagepipeline.request.ImageRequestBuilder.newBuilderWithSource(Uri.parse(url));

        if (spec != null) {
            if (spec.getWidth() != 0) {
                builder.setFadeDuration(spec.getWidth());
            }
            if (spec.getHeight() != 0) {
                builder.setFadeDuration(spec.getHeight());
            }
            // sampleSize is applied as a corner radius through RoundingParams; 0 leaves the
            // corners square.
            if (spec.getSampleSize() != 0) {
                builder.setRoundingParams(
                        com.facebook.drawee.generic.RoundingParams.fromCornersRadius((float) spec.getSampleSize()));
            }
            // sizes[0] is the decode width and sizes[1] the decode height, so {300, 400} asks
            // Fresco to decode no larger than about 300 by 400.
            if (spec.getSizes() != null && spec.getSizes().length > 1) {
                requestBuilder.setResizeOptions(
                        new com.facebook.imagepipeline.common.ResizeOptions(
                                spec.getSizes()[0], spec.getSizes()[1]));
            }
        }
        hierarchy = builder.build();
        com.facebook.drawee.controller.AbstractDraweeController controller;
        // Only the failure hook does more than the base class: it logs the message under LOG_TAG
        // and prints the stack trace. The start, cancel and success hooks simply call through.
        requestBuilder.setRequestListener(
                new com.facebook.imagepipeline.listener.BaseRequestListener() {
                    @Override
                    public void onRequestStart(
                            com.facebook.imagepipeline.request.ImageRequest request,
                            Object callerContext,
                            String requestId,
                            boolean isPrefetch) {
                        super.onRequestStart(request, callerContext, requestId, isPrefetch);
                    }

                    @Override
                    public void onRequestCancellation(String requestId) {
                        super.onRequestCancellation(requestId);
                    }

                    @Override
                    public void onRequestSuccess(
                            com.facebook.imagepipeline.request.ImageRequest request,
                            String requestId,
                            boolean isPrefetch) {
                        super.onRequestSuccess(request, requestId, isPrefetch);
                    }

                    @Override
                    public void onRequestFailure(
                            com.facebook.imagepipeline.request.ImageRequest request,
                            String requestId,
                            Throwable throwable,
                            boolean isPrefetch) {
                        super.onRequestFailure(request, requestId, throwable, isPrefetch);
                        final String errorMsg = throwable.getMessage();
                        AppLog.logLiveCommon(
                                LOG_TAG, "methodname:frescoToLoad faild, msg:" + errorMsg);
                        throwable.printStackTrace();
                    }
                });
        controllerBuilder.setImageRequest(requestBuilder.build());
        com.facebook.drawee.view.DraweeHolder drawee = null;
        // The cast sits in a try, so a different object stored under R.id.fresco_drawee produces a
        // printed ClassCastException and a fresh holder instead of a crash.
        try {
            drawee =
                    (com.facebook.drawee.view.DraweeHolder)
                            imageButton.getTag(R.id.fresco_drawee);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (drawee == null) {
            drawee =
                    com.facebook.drawee.view.DraweeHolder.create(
                            hierarchy, imageButton.getContext());
            controller = controllerBuilder.build();
        } else {
            // Handing over the old controller lets the builder reuse that controller instance
            // instead of allocating a new one for every call on the same view.
            controller =
                    controllerBuilder.setOldController(drawee.getController()).build();
        }
        drawee.setController(controller);
        // onAttach() is called only when the view is already attached to a window. For a view that
        // is not yet attached, the holder waits until something else calls onAttach().
        if (ViewCompat.isAttachedToWindow(imageButton)) drawee.onAttach();
        // Stored back so the next call for this view finds and reuses the holder. The view shows
        // the holder's top-level drawable, which Fresco updates in place as the image arrives.
        imageButton.setTag(R.id.fresco_drawee, drawee);
        imageButton.setImageDrawable(drawee.getTopLevelDrawable());
    }

    /**
     * Direct passthrough to loadFrescoImage, with no URL rewriting, unlike
     * loadWithOptionsFormatted.
     */
    public static void loadFrescoImageFromSpec(
            String url, ImageView imageButton, ImageSpec spec) {
        loadFrescoImage(url, imageButton, spec);
    }

    /**
     * Applies the token for style, then loads with res as placeholder; -1 means none.
     */
    public static void loadImageWithStyleSized(
            String url, final ImageView imageView, final int res, final int style) {
        loadImage(getImageUrl(style, url), imageView, res);
    }

    /**
     * Rewrites url with the style token, then hands off to loadFragmentWithQuality.
     */
    public static void loadFragmentFormatted(
            Fragment fragment, String url, final ImageView imageView, int res, int style, int duration) {
        url = getImageUrl(style, url);
        loadFragmentWithQuality(fragment, url, imageView, res, duration);
    }

    /**
     * Fragment-scoped drawable load that uses res as placeholder, error and fallback image, so a
     * null URL, a loading state and a failure all show res. Caches all forms on disk. Nothing
     * starts when the fragment or its activity is null.
     */
    public static void loadFragmentWithQuality(
            Fragment fragment, String url, final ImageView imageView, int res, int duration) {
        if (fragment == null || fragment.getActivity() == null) return;
        RequestOptions options =
                RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL).placeholder(res).error(res).fallback(res);
        // the fragment variant always cross-fades over 400 ms
        com.bumptech.glide.Glide.with(fragment)
                .asDrawable()
                .load(url)
                .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade(400))
                .apply(options)
                .into(imageView);
    }

    /**
     * Same fragment load with duration 0 and no URL rewriting.
     */
    public static void loadFragmentSmall(
            Fragment fragment, String url, final ImageView imageView, int res) {
        loadFragmentWithQuality(fragment, url, imageView, res, 0);
    }

    /**
     * Rewrites url with the style token, then hands off to loadActivityWithQuality.
     */
    public static void loadActivityFormatted(
            Activity activity, String url, ImageView imageView, int res, int style, int duration) {
        url = getImageUrl(style, url);
        loadActivityWithQuality(activity, url, imageView, res, duration);
    }

    /**
     * Same settings as the fragment version, but here duration is used as the cross-fade length in
     * milliseconds. A duration of 0 means the image appears with no visible fade.
     */
    public static void loadActivityWithQuality(
            Activity activity, String url, ImageView imageView, int res, int duration) {
        if (activity == null) return;
        RequestOptions options =
                RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL).placeholder(res).error(res).fallback(res);
        com.bumptech.glide.Glide.with(activity)
                .asDrawable()
                .load(url)
                .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade(duration))
                .apply(options)
                .into(imageView);
    }

    /**
     * Same activity load with duration 0, so no fade, and no URL rewriting.
     */
    public static void loadActivitySmall(
            Activity activity, String url, ImageView imageView, int res) {
        loadActivityWithQuality(activity, url, imageView, res, 0);
    }

    /**
     * Sets only an error drawable, a 100 ms cross-fade and full disk caching. No placeholder is
     * shown while loading and no crop transformation is applied.
     */
    public static void loadActivityCropped(
            Activity activity, String url, ImageView imageView, int placeholder) {
        if (activity == null) return;
        RequestOptions options =
                RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL).error(placeholder);
        com.bumptech.glide.Glide.with(activity)
                .asDrawable()
                .load(url)
                .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade(100))
                .apply(options)
                .into(imageView);
    }

    /**
     * Fragment-scoped drawable load with res as placeholder and error image and full disk caching.
     * Nothing starts for a null fragment.
     */
    public static void loadFragmentCropped(
            Fragment fragment, String url, final ImageView imageView, int res) {
        if (fragment == null) return;
        RequestManager requestManager = com.bumptech.glide.Glide.with(fragment);
        RequestOptions options =
                RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL).placeholder(res).error(res);
        if (!TextUtils.isEmpty(url)
                && url.toLowerCase()
                        .endsWith("gif")) {
            requestManager.asGif();
        }
        requestManager.load(url).apply(options).into(imageView);
    }

    /**
     * Activity-scoped drawable load with res as placeholder and error image and full disk caching.
     * Nothing starts for a null activity.
     */
    public static void loadActivityGifAware(
            Activity activity, String url, ImageView imageView, int res) {
        if (activity == null) return;
        RequestManager requestManager = com.bumptech.glide.Glide.with(activity);
        RequestOptions options =
                RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL).placeholder(res).error(res);
        if (!TextUtils.isEmpty(url)
                && url.toLowerCase()
                        .endsWith("gif")) {
            requestManager.asGif();
        }
        requestManager.load(url).apply(options).into(imageView);
    }

    /**
     * Applies the 100-pixel circle PNG token and uses the default avatar drawable as placeholder.
     */
    public static void loadAvatar(String url, ImageView imageView) {
        loadImage(getImageUrl(STYLE_AVATAR_CIRCLE, url), imageView, R.drawable.pic_me_avatar);
    }

    /**
     * Same as loadAvatar, but with the 300-pixel circle token.
     */
    public static void loadLargeAvatar(String url, ImageView imageView) {
        loadImage(getImageUrl(STYLE_CIRCLE_LARGE, url), imageView, R.drawable.pic_me_avatar);
    }

    /**
     * Circle avatar token with a caller-chosen placeholder; the load is bound to the application
     * context through loadImage.
     */
    public static void loadAvatarImage(String url, ImageView imageView, int res) {
        loadImage(getImageUrl(STYLE_AVATAR_CIRCLE, url), imageView, res);
    }

    /**
     * Unlike loadAvatarImage, this uses the view's own context, so the load follows that screen's
     * lifecycle, and it returns quietly for a null view.
     */
    public static void loadAvatarWithPlaceholder(String url, ImageView imageView, int placeholder) {
        String t = getImageUrl(STYLE_AVATAR_CIRCLE, url);
        if (imageView == null || imageView.getContext() == null) return;
        com.bumptech.glide.Glide.with(imageView
                        .getContext())
                .load(t)
                .apply(new RequestOptions().placeholder(placeholder))
                .into(imageView);
    }

    /**
     * Applies the circle avatar token and decodes to a Bitmap for the listener only.
     */
    public static void loadAvatarCallback(String url, ImageLoadListener listener) {
        loadBitmap(getImageUrl(STYLE_AVATAR_CIRCLE, url), listener);
    }

    /**
     * Applies the circle avatar token and uses the default avatar drawable as placeholder. The
     * listener is notified, and the bitmap is still set into the view.
     */
    public static void loadAvatarWithCallback(
            String url, final ImageView imageView, final ImageLoadListener listener) {
        loadImageWithCallback(
                getImageUrl(STYLE_AVATAR_CIRCLE, url),
                imageView,
                listener,
                R.drawable.pic_me_avatar);
    }

    /**
     * loadCover, loadCoverSized, loadPortrait and loadPortraitSized all apply the same banner
     * token; they differ only in whether a placeholder is given.
     */
    public static void loadCover(String url, final ImageView imageView) {
        loadImage(getImageUrl(STYLE_BANNER, url), imageView);
    }

    public static void loadCoverSized(
            String url, final ImageView imageView, final int res) {
        loadImage(getImageUrl(STYLE_BANNER, url), imageView, res);
    }

    public static void loadPortrait(String url, ImageView imageView, final int res) {
        loadImage(getImageUrl(STYLE_BANNER, url), imageView, res);
    }

    public static void loadPortraitSized(String url, ImageView imageView, final int res) {
        loadImage(getImageUrl(STYLE_BANNER, url), imageView, res);
    }

    /**
     * Applies the 100 by 100 PNG thumbnail token.
     */
    public static void loadStyledImage(String url, final ImageView imageView, final int res) {
        loadImage(getImageUrl(STYLE_THUMB_PNG, url), imageView, res);
    }

    /**
     * Applies the 100 by 100 thumbnail token without the PNG conversion.
     */
    public static void loadThumb(String url, ImageView imageView, int res) {
        loadImage(getImageUrl(STYLE_THUMB, url), imageView, res);
    }

    /**
     * Applies STYLE_BLUR, meaning a resize to w_200 plus blur, not the banner token.
     */
    public static void loadBanner(String url, ImageView imageView, final int res) {
        loadImage(getImageUrl(STYLE_BLUR, url), imageView, res);
    }

    /**
     * Integer.MIN_VALUE is Glide's Target.SIZE_ORIGINAL, so the image is decoded at its full
     * source size instead of the view's size, and memory use grows with the source.
     */
    public static void loadNoOverride(final String url, final ImageView imageView) {
        if (imageView.getContext() == null) {
            return;
        }
        ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(imageView.getContext())
                        .load(url)
                        .override(Integer.MIN_VALUE))
                .into(imageView);
    }

    /**
     * Style 1 is STYLE_AVATAR_CIRCLE; the default duration is 200 ms, which is then handed to
     * loadFragmentWithQuality.
     */
    public static void loadFragmentAvatar(Fragment fragment, String url, ImageView imageView, int res) {
        loadFragmentAvatarSized(fragment, url, imageView, res, 200);
    }

    /**
     * Style 2 is STYLE_BANNER.
     */
    public static void loadFragmentImageSized(
            Fragment fragment, String url, final ImageView imageView, final int res, int duration) {
        loadFragmentFormatted(fragment, url, imageView, res, 2, duration);
    }

    /**
     * Banner token with the default 200 ms duration.
     */
    public static void loadFragmentImage(
            Fragment fragment, String url, final ImageView imageView, final int res) {
        loadFragmentImageSized(fragment, url, imageView, res, 200);
    }

    /**
     * Style 1 is STYLE_AVATAR_CIRCLE.
     */
    public static void loadFragmentAvatarSized(
            Fragment fragment, String url, final ImageView imageView, final int res, int duration) {
        loadFragmentFormatted(fragment, url, imageView, res, 1, duration);
    }

    /**
     * Style 2 is STYLE_BANNER; duration becomes the cross-fade length in milliseconds.
     */
    public static void loadActivityImageSized(
            Activity activity, String url, final ImageView imageView, final int res, int duration) {
        loadActivityFormatted(activity, url, imageView, res, 2, duration);
    }

    /**
     * Banner token with a 200 ms cross-fade.
     */
    public static void loadActivityImage(
            Activity activity, String url, final ImageView imageView, final int res) {
        loadActivityImageSized(activity, url, imageView, res, 200);
    }

    /**
     * Loads the image into the view for the activity, without a placeholder.
     */
    public static void loadActivityPlain(Activity activity, String url, final ImageView imageView) {
        // Passes res 0 as placeholder, error and fallback image.
        loadActivityImage(activity, url, imageView, 0);
    }

    /**
     * Style 1 is STYLE_AVATAR_CIRCLE; duration becomes the cross-fade length in milliseconds.
     */
    public static void loadActivityAvatarSized(
            Activity activity, String url, final ImageView imageView, final int res, int duration) {
        loadActivityFormatted(activity, url, imageView, res, 1, duration);
    }

    /**
     * Circle avatar token with a 200 ms cross-fade.
     */
    public static void loadActivityAvatar(
            Activity activity, String url, final ImageView imageView, final int res) {
        loadActivityAvatarSized(activity, url, imageView, res, 200);
    }

    /**
     * Applies the circle avatar token, then loads as a drawable tied to context, with res as
     * placeholder, error and fallback image, full disk caching and a 200 ms cross-fade.
     */
    public static void loadContextImage(
            Context context, String url, final ImageView imageView, final int res) {
        url = getImageUrl(STYLE_AVATAR_CIRCLE, url);
        RequestOptions options = RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL).placeholder(res).error(res).fallback(res);
        com.bumptech.glide.Glide.with(context)
                .asDrawable()
                .load(url)
                .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade(200))
                .apply(options)
                .into(imageView);
    }

    /**
     * Plain Glide load bound to the lifecycle of the given context, with no options.
     */
    public static void loadPlainContext(Context context, String url, ImageView imageView) {
        com.bumptech.glide.Glide.with(context).load(url).into(imageView);
    }

    /**
     * Plain Glide load bound to the application context, so no screen lifecycle cancels it.
     */
    public static void loadPlain(String url, ImageView imageView) {
        if (imageView.getContext() == null) return;
        com.bumptech.glide.Glide.with(imageView.getContext().getApplicationContext())
                .load(url)
                .into(imageView);
    }

    /**
     * Uses the fixed group-cover drawable as placeholder; there is no size rewriting, since the
     * sizes passed on are -1.
     */
    public static void loadGroupCover(Context context, String url, ImageView imageView) {
        loadWithPlaceholder(context, url, imageView, R.drawable.icon_group_cover_bg);
    }

    /**
     * Sizes of -1 skip both the URL size template and any cross-fade in the loadGifOrImage chain.
     */
    public static void loadWithPlaceholder(
            Context context, String url, final ImageView imageView, final int placeholder) {
        loadWithSize(context, url, imageView, placeholder, -1, -1);
    }

    /**
     * Works like loadGifOrImage, but starts animation on the view once an image is set. When both
     * sizes are positive, the size template is filled before the GIF test, so "a.gif" with width
     * 100 and height 50 becomes "a.gif?x-oss-process=image/resize,m_mfit,h_50,w_100".
     */
    public static void loadWithAnimation(
            final Context context,
            final String url,
            final ImageView imageView,
            final int placeholder,
            int width,
            int height,
            Animation animation) {
        final String gifUrl;
        if (TextUtils.isEmpty(url)) {
            if (placeholder > 0) imageView.setImageResource(placeholder);
            return;
        }

        gifUrl = (width > 0 && height > 0) ? String.format(getImageUrl(STYLE_SIZE_FORMAT, url), height, width) : url;

        if (DensityUtils.isGif(gifUrl)) {
            // The view tag records the URL being loaded. The placeholder is reset only when the
            // tag differs, so repeated calls for the same URL do not flash the placeholder over a
            // GIF that is already playing. The tag is written only when placeholder is above 0.
            if (placeholder > 0) {
                Object tag = imageView.getTag();
                if (tag == null || !tag.equals(gifUrl)) {
                    imageView.setTag(gifUrl);
                    imageView.setImageResource(placeholder);
                }
            }
            loadFileCallbackContext(
                    context,
                    gifUrl,
                    new ImageLoadListener<File>() {
                        @Override
                        public boolean onLoadFailed(Exception exception) {
                            return super.onLoadFailed(exception);
                        }

                        @Override
                        public boolean onResourceReady(File resource) {
                            // A String tag that differs from this URL means a newer call has
                            // claimed the view, so this file is dropped. A null or non-String tag
                            // does not block the display.
                            try {
                                Object tag = imageView.getTag();
                                if (tag != null && (tag instanceof String)) {
                                    String targetUrl = (String) tag;
                                    if (!TextUtils.equals(gifUrl, targetUrl)) {
                                        return true;
                                    }
                                    pl.droidsonroids.gif.GifDrawable gifDrawable = new pl.droidsonroids.gif.GifDrawable(resource);
                                    gifDrawable.setLoopCount(65530);
                                    imageView.setImageDrawable(gifDrawable);
                                    if (animation != null) imageView.startAnimation(animation);
                                } else {
                                    pl.droidsonroids.gif.GifDrawable gifDrawable = new pl.droidsonroids.gif.GifDrawable(resource);
                                    gifDrawable.setLoopCount(65530);
                                    imageView.setImageDrawable(gifDrawable);
                                    if (animation != null) imageView.startAnimation(animation);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Decode or display errors, such as a file that is not a valid
                                // GIF, are printed and reported through the common service instead
                                // of being thrown inside Glide's callback.
                                ServiceLocator.getInstance().getCommonService().reportException(e);
                            }
                            return true;
                        }
                    });
        } else {
            // The non-GIF branch goes through a CustomTarget rather than straight into the view,
            // so that animation starts only after the drawable is set. The no-argument
            // CustomTarget requests Target.SIZE_ORIGINAL, so the image decodes at its full source
            // size.
            if (imageView.getContext() == null) return;
            com.bumptech.glide.RequestBuilder<Drawable> request =
                    com.bumptech.glide.Glide.with(imageView.getContext()
                                    .getApplicationContext())
                            .load(gifUrl);
            if (placeholder > 0) request.placeholder(placeholder);
            final Animation finalAnimation = animation;
            request.into(
                    new com.bumptech.glide.request.target.CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(Drawable resource, Transition<? super Drawable> glideAnimation) {
                            imageView.setImageDrawable(resource);
                            if (finalAnimation != null) {
                                imageView.startAnimation(finalAnimation);
                            }
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                        }
                    });
        }
    }

    /**
     * No cross-fade: crossFade is false and duration is 0.
     */
    public static void loadWithSize(
            Context context, String url, final ImageView imageView, final int placeholder, int width, int height) {
        loadGifOrImage(context, url, imageView, placeholder, width, height, false, 0);
    }

    /**
     * Splits the load by URL type. Stops for a null context or a finishing Activity. An empty URL
     * shows placeholder directly. GIF URLs, judged by DensityUtils.isGif on the URL as passed in,
     * are downloaded as files and decoded into a looping GifDrawable. All other URLs go to
     * loadImageWithTransition, which applies its own size rewriting.
     */
    public static void loadGifOrImage(
            Context context,
            String url,
            final ImageView imageView,
            final int placeholder,
            int width,
            int height,
            boolean crossFade,
            int duration) {
        if (!isContextAlive(context)) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(placeholder);
        } else if (DensityUtils.isGif(url)) {
            // Here the size template is appended after the GIF test. loadWithAnimation instead
            // tests the URL with the size already appended.
            if (width > 0 && height > 0) {
                url = String.format(getImageUrl(STYLE_SIZE_FORMAT, url), height, width);
            }
            // Same tag rule as in loadWithAnimation: the tag and placeholder change only for a new
            // URL, and only when placeholder is above 0.
            if (placeholder > 0) {
                Object tag = imageView.getTag();
                if (tag == null || !tag.equals(url)) {
                    imageView.setTag(url);
                    imageView.setImageResource(placeholder);
                }
            }
            final String gifUrl = url;
            loadFileCallbackContext(
                    context,
                    url,
                    new ImageLoadListener<File>() {
                        @Override
                        public boolean onLoadFailed(Exception exception) {
                            return super.onLoadFailed(exception);
                        }

                        @Override
                        public boolean onResourceReady(File resource) {
                            try {
                                Object tag = imageView.getTag();
                                if (tag != null && (tag instanceof String)) {
                                    // The GIF is shown only while the String tag still equals this
                                    // URL. A null or non-String tag lets it through.
                                    if (TextUtils.equals(gifUrl, (String) tag)) {
                                        pl.droidsonroids.gif.GifDrawable gifDrawable = new pl.droidsonroids.gif.GifDrawable(resource);
                                        gifDrawable.setLoopCount(65530);
                                        imageView.setImageDrawable(gifDrawable);
                                    }
                                } else {
                                    pl.droidsonroids.gif.GifDrawable gifDrawable = new pl.droidsonroids.gif.GifDrawable(resource);
                                    gifDrawable.setLoopCount(65530);
                                    imageView.setImageDrawable(gifDrawable);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ServiceLocator.getInstance().getCommonService().reportException(e);
                            }
                            return true;
                        }
                    });
        } else {
            loadImageWithTransition(url, imageView, placeholder, width, height, crossFade, duration);
        }
    }

    /**
     * Non-GIF path. Fills the size template when both sizes are positive, sets a placeholder only
     * for ids above 0, and adds a cross-fade only when crossFade is true and duration is above 0.
     * The load is bound to the application context. Nothing happens for a view without a context.
     */
    private static void loadImageWithTransition(
            String url,
            ImageView imageView,
            int placeholder,
            int width,
            int height,
            boolean crossFade,
            int duration) {
        if (width > 0 && height > 0) {
            url = String.format(getImageUrl(STYLE_SIZE_FORMAT, url), height, width);
        }
        if (imageView.getContext() != null) {
            com.bumptech.glide.RequestBuilder<Drawable> request =
                    com.bumptech.glide.Glide.with(imageView.getContext()
                                    .getApplicationContext())
                            .load(url);
            if (placeholder > 0) {
                request.placeholder(placeholder);
            }
            if (crossFade && duration > 0) {
                request.transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade(duration));
            }
            request.into(imageView);
        }
    }

    /**
     * Decodes a GIF from app resources synchronously on the calling thread and shows it. An
     * IOException, for example from a resource that cannot be decoded as GIF, is printed and the
     * view keeps its current image.
     */
    public static void loadGifResource(Context context, int resId, ImageView imageView) {
        if (context == null) {
            return;
        }
        try {
            pl.droidsonroids.gif.GifDrawable gifDrawable =
                    new pl.droidsonroids.gif.GifDrawable(context.getResources(), resId);
            gifDrawable.setLoopCount(65530);
            imageView.setImageDrawable(gifDrawable);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Null or empty input is returned unchanged; otherwise the URL gets only "?" or "&" appended.
     */
    public static String getEmptyStyleUrl(String url) {
        return getImageUrl(STYLE_EMPTY, url);
    }

    /**
     * Fetches a drawable in the background through submit(). Failures return false and are not
     * forwarded, so listener hears only of success, and it must be non-null. The future is
     * discarded, so this call offers no way to cancel the request.
     */
    public static void loadDrawableCallback(
            Context context, String url, final ImageLoadListener listener) {
        com.bumptech.glide.Glide.with(context)
                .load(url)
                .listener(
                        new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(
                                    GlideException e,
                                    Object model,
                                    Target<Drawable> target,
                                    boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(
                                    Drawable resource,
                                    Object model,
                                    Target<Drawable> target,
                                    com.bumptech.glide.load.DataSource dataSource,
                                    boolean isFirstResource) {
                                listener.onResourceReady(resource);
                                return false;
                            }
                        })
                .submit();
    }

    /**
     * Shows url in imageView right away through Glide and, separately, downloads it to fileName
     * inside the background cache directory. On success the listener receives fileName, not the
     * full path, so callers rebuild the path from getCacheBgPath(). On failure only a log line is
     * written and the listener is not called.
     */
    public static void loadAndDownloadBackground(
            ImageView imageView,
            final String url,
            final String fileName,
            final ImageLoadListener<String> listener) {
        if (imageView.getContext() != null) {
            com.bumptech.glide.Glide.with(imageView.getContext()).load(url).into(imageView);
            // The path is built before the directory is deleted. Deleting it removes any earlier
            // background files, so the new download is the only one written there.
            String filePath = FaceResUtil.getInstance().getCacheBgPath() + File.separator + fileName;
            File cacheDir = new File(FaceResUtil.getInstance().getCacheBgPath());
            if (cacheDir.exists()) {
                FileUtils.deleteFile(cacheDir);
            }
            SimpleDownLoadListener downloadListener =
                    new SimpleDownLoadListener() {
                        @Override
                        public void onSingleTaskDownloadComplete(SingleDownloadTask task) {
                            if (listener != null) {
                                AppLog.logLiveCommon(
                                        LOG_TAG, "down load image success  bgFilePath :" + fileName);
                                listener.onResourceReady(fileName);
                            }
                        }

                        @Override
                        public void onSingleTaskDownloadFail(SingleDownloadTask task, String message) {
                            AppLog.logLiveCommon(LOG_TAG, "down load image failed  url :" + url);
                        }
                    };
            MultiDownloadTask task =
                    new MultiDownloadTask(downloadListener, new SingleDownloadTask(url, url, filePath));
            MultiDownloadUtil.getInstance().download(task);
        }
    }

    /**
     * Delivers a full-size bitmap to listener through a CustomTarget tied to context's lifecycle.
     * A failure is reported as a generic Exception that carries no Glide cause. Does nothing for a
     * null context or an empty URL.
     */
    public static void loadBitmapIntoTarget(
            Context context, String url, final ImageLoadListener<Bitmap> listener) {
        if (context != null && !TextUtils.isEmpty(url)) {
            com.bumptech.glide.Glide.with(context)
                    .asBitmap()
                    .load(url)
                    .into(
                            new com.bumptech.glide.request.target.CustomTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                                    if (listener != null) {
                                        listener.onResourceReady(resource);
                                    }
                                }

                                @Override
                                public void onLoadFailed(Drawable errorDrawable) {
                                    if (listener != null) {
                                        Exception exception = new Exception("load bitmap failed");
                                        listener.onLoadFailed(exception);
                                    }
                                }

                                @Override
                                public void onLoadCleared(Drawable placeholder) {
                                }
                            });
        }
    }

    /**
     * Appends the token for style as a query, joined with '?' when the URL has none and with '&'
     * otherwise. STYLE_BANNER turns "a.jpg" into
     * "a.jpg?x-oss-process=image/resize,m_mfit,h_238,w_600" and "a.jpg?v=1" into
     * "a.jpg?v=1&x-oss-process=...". Null or empty input comes back unchanged. Calling it twice
     * stacks two tokens, so pass unstyled URLs. Template tokens come back with their % slots still
     * unfilled.
     */
    public static String getImageUrl(int style, String input) {
        String t = input;
        if (TextUtils.isEmpty(t)) {
            return t;
        }
        int index = t.indexOf(QUERY_SEPARATOR);
        String token = null;
        switch (style) {
            // These two cases return before a token is chosen, so no separator is added either.
            case STYLE_NONE:
                return t;
            case STYLE_AVATAR_CIRCLE:
                token = STYLE_CIRCLE_100_PNG;
                break;
            case STYLE_BANNER:
                token = STYLE_BANNER_238X600;
                break;
            case STYLE_BLUR:
                token = STYLE_BLUR_200;
                break;
            case STYLE_CIRCLE_LARGE:
                token = STYLE_CIRCLE_300_PNG;
                break;
            case STYLE_ORIGINAL_ALT:
                return t;
            case STYLE_COVER_375:
                token = STYLE_COVER_375X200;
                break;
            case STYLE_WIDTH_312_ID:
                token = STYLE_WIDTH_312;
                break;
            case STYLE_PORTRAIT_LIST:
                token = STYLE_PORTRAIT_300X417;
                break;
            case STYLE_THUMB:
                token = STYLE_THUMB_100;
                break;
            case STYLE_ROUNDED:
                token = STYLE_ROUNDED_CORNERS;
                break;
            case STYLE_THUMB_PNG:
                token = STYLE_THUMB_100_PNG;
                break;
            case STYLE_BLUR_TEMPLATE:
                token = STYLE_BLUR_TEMPLATE_FULL;
                break;
            case STYLE_EMPTY:
                token = STYLE_EMPTY_STRING;
                break;
            case STYLE_SIZE_FORMAT:
                token = STYLE_SIZE_TEMPLATE;
                break;
            case STYLE_WEBP_417:
                token = STYLE_WEBP_PORTRAIT_300X417;
                break;
            case STYLE_WEBP_TEMPLATE_ID:
                token = STYLE_WEBP_SIZE_TEMPLATE;
                break;
            default:
                break;
        }

        return index == -1
                ? (t + QUERY_SEPARATOR + token)
                : (t + "&" + token);
    }
    /**
     * Positional placeholders let one String.format fill %1$s and %2$s in either order; the colour
     * and placement fields are fixed in the token.
     */
    private static final String STYLE_WATERMARK_TEMPLATE =
            "x-oss-process=image/watermark,size_%1$s,text_%2$s,color_FFFFFF,g_se";

    /**
     * Same as loadAvatarImage: circle avatar token with res as placeholder.
     */
    public static void loadAvatarSized(String url, ImageView imageView, int res) {
        loadAvatarImage(url, imageView, res);
    }

    /**
     * Same as loadAvatarImage.
     */
    public static void displayAvatar(String url, ImageView imageView, int res) {
        loadAvatarImage(url, imageView, res);
    }

    /**
     * Passes through to loadImage with no placeholder.
     */
    public static void displayImage(String url, ImageView imageView) {
        loadImage(url, imageView);
    }

    /**
     * Passes through to loadImage; -1 means no placeholder.
     */
    public static void displayImage(String url, ImageView imageView, int placeholderId) {
        loadImage(url, imageView, placeholderId);
    }

    /**
     * Goes through loadSizedImage, so sizes from 1 to 599 go into the URL and any other size falls
     * back to the banner token.
     */
    public static void displayImage(String url, ImageView imageView, int defaultResId, int width, int height) {
        loadImageWithSize(url, imageView, defaultResId, width, height);
    }

    /**
     * Context-bound plain load with no options.
     */
    public static void displayImage(Context context, String url, ImageView imageView) {
        loadPlainContext(context, url, imageView);
    }

    /**
     * Same as loadImageWithStyleSized, with the same argument order.
     */
    public static void loadStyledImageSized(String url, ImageView imageView, int res, int style) {
        loadImageWithStyleSized(url, imageView, res, style);
    }

    /**
     * Same as loadImageOrDefault: an empty URL is ignored, and the listener, if given, selects the
     * bitmap path.
     */
    public static void loadImageWithListener(String url, ImageView imageView, ImageLoadListener listener) {
        loadImageOrDefault(url, imageView, listener);
    }

    /**
     * Unlike the five-argument overload of the same name, this one does no sizing and no empty-URL
     * handling; it is plain loadImage.
     */
    public static void loadImageWithPlaceholder(String url, ImageView imageView, int placeholderId) {
        loadImage(url, imageView, placeholderId);
    }

    /**
     * Same as loadThumb: 100 by 100 thumbnail token.
     */
    public static void loadThumbnail(String url, ImageView imageView, int res) {
        loadThumb(url, imageView, res);
    }

    /**
     * Same as loadFileCallbackContext; the listener must be non-null.
     */
    public static void loadFile(Context context, String url, ImageLoadListener listener) {
        loadFileCallbackContext(context, url, listener);
    }

    /**
     * Same as saveImageToFile: the file is copied to filePath, and the media scan runs only when a
     * listener is given.
     */
    public static void download(Context context, String url, String filePath, ImageLoadListener<File> listener) {
        saveImageToFile(context, url, filePath, listener);
    }

    /**
     * Goes straight to Fresco with no URL rewriting.
     */
    public static void loadFrescoWithOptions(String url, ImageView imageView, ImageSpec spec) {
        loadFrescoImageFromSpec(url, imageView, spec);
    }

    /** 圆角（4dp）居中裁剪加载。 */
    public static void loadRounded(Context context, String url, ImageView imageView, int placeholder) {
        // Returns early for a null context, before the 4 dp radius is converted with that context.
        if (context == null) return;
        loadWithTransform(context, url, imageView, DensityUtils.dip2px(context, 4), placeholder);
    }

    /** 按原图尺寸加载，带占位图。 */
    public static void loadNoOverride(final String url, final ImageView imageView, int placeholder) {
        // Target.SIZE_ORIGINAL is the same value as the Integer.MIN_VALUE used by the two-argument
        // overload; this overload also sets a placeholder.
        if (imageView.getContext() == null) {
            return;
        }
        com.bumptech.glide.Glide.with(imageView.getContext())
                .load(url)
                .apply(new RequestOptions().placeholder(placeholder).override(Target.SIZE_ORIGINAL))
                .into(imageView);
    }

    /**
     * Same as getImageUrl, with the same argument order.
     */
    public static String buildStyledUrl(int style, String url) {
        return getImageUrl(style, url);
    }

    /** 加水印的 url 模板：格式化参数为水印大小和 Base64 文字。 */
    public static String getWatermarkUrlFormat(String url) {
        // Uses contains instead of indexOf, but the joiner rule is the same: "a.jpg" gains "?" and
        // "a.jpg?v=1" gains "&". The % placeholders are left for the caller to fill.
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        return url + (url.contains(QUERY_SEPARATOR) ? "&" : QUERY_SEPARATOR) + STYLE_WATERMARK_TEMPLATE;
    }

    /**
     * Returns the same watermark template as getWatermarkUrlFormat; no blur token is added.
     */
    public static String buildBlurUrl(String url) {
        return getWatermarkUrlFormat(url);
    }
}
