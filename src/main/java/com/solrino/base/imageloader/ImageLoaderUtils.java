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

import com.bumptech.glide.d.a.n;
import com.bumptech.glide.d.a.p;
import com.bumptech.glide.d.b.f;
import com.bumptech.glide.d.g;
import com.bumptech.glide.d.h;
import com.bumptech.glide.l;
import com.bumptech.glide.load.b.j;
import com.bumptech.glide.load.b.q;
import com.facebook.imagepipeline.core.k;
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

@Deprecated
public class ImageLoaderUtils {
    private static final String LOG_TAG = "UxinImageLoader";

    private static final int MAX_HEIGHT = 4096;
    private static final int MAX_WIDTH = 4096;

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
    private static final int STYLE_WEBP_417 = 15;
    public static final int STYLE_WEBP_TEMPLATE_ID = 16;

    private static final String EMPTY_STRING = "";
    private static final String QUERY_SEPARATOR = "?";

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
    private static final String STYLE_BLUR_TEMPLATE_FULL =
            "x-oss-process=image/resize,m_mfit,h_%d,w_%d/blur,r_%d,s_%d";
    private static final String STYLE_EMPTY_STRING = "";
    private static final String STYLE_SIZE_TEMPLATE =
            "x-oss-process=image/resize,m_mfit,h_%d,w_%d";
    private static final String STYLE_WEBP_SIZE_TEMPLATE =
            "x-oss-process=image/resize,m_mfit,h_%d,w_%d/format,webp";
    private static final String STYLE_WEBP_PORTRAIT_300X417 =
            "x-oss-process=image/resize,m_mfit,h_417,w_300/format,webp";

    public static void initFresco(Context context) {
        com.facebook.common.h.d_2 memoryTrimmableRegistry =
                com.facebook.common.h.e.a();
        memoryTrimmableRegistry.a(
                new com.facebook.common.h.c_2() {
                    @Override
                    public void a(com.facebook.common.h.b_2 trimType) {
                        final double suggestedTrimRatio = trimType.a();
                        if (com.facebook.common.h.b_2.OnCloseToDalvikHeapLimit.a() == suggestedTrimRatio
                                || com.facebook.common.h.b_2.OnSystemLowMemoryWhileAppInBackground.a()
                                        == suggestedTrimRatio
                                || com.facebook.common.h.b_2.OnSystemLowMemoryWhileAppInForeground.a()
                                        == suggestedTrimRatio) {
                            k.a().j().b();
                        }
                    }
                });
        com.facebook.drawee.backends.pipeline.d_2.a(
                context,
                com.facebook.imagepipeline.a.a.b_2.a(
                                context,
                                HttpDnsManager.getInstance().client)
                        .a(true)
                        .a(memoryTrimmableRegistry)
                        .f());
    }

    private static boolean isContextAlive(Context context) {
        if (context == null) return false;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing();
        }
        return true;
    }

    public static void loadBitmap(final String url, final ImageLoadListener listener) {
        com.bumptech.glide.b_2.c(AppManager.getInstance().getContext())
                .k()
                .b(url)
                .a(
                        new g<Bitmap>() {
                            @Override
                            public boolean a(
                                    q e,
                                    Object model,
                                    p<Bitmap> target,
                                    boolean isFirstResource) {
                                if (listener != null) listener.onLoadFailed(e);
                                return true;
                            }

                            @Override
                            public boolean a(
                                    Bitmap resource,
                                    Object model,
                                    p<Bitmap> target,
                                    com.bumptech.glide.load.a_2 dataSource,
                                    boolean isFirstResource) {
                                if (listener != null) listener.onResourceReady(resource);
                                return true;
                            }
                        })
                .a(
                        new n<Bitmap>() {
                            @Override
                            public void a(Bitmap resource, f<? super Bitmap> glideAnimation) {
                                if (listener != null) listener.onResourceReady(resource);
                            }
                        });
    }

    public static void loadBitmapWithCacheOption(
            final String url, boolean skipMemoryCache, final ImageLoadListener listener) {
        h options = new h();
        if (skipMemoryCache) {
            options.d(true);
        }
        com.bumptech.glide.b_2.c(AppManager.getInstance().getContext())
                .k()
                .a(options)
                .b(url)
                .a(
                        new g<Bitmap>() {
                            @Override
                            public boolean a(
                                    q e,
                                    Object model,
                                    p<Bitmap> target,
                                    boolean isFirstResource) {
                                if (listener != null) listener.onLoadFailed(e);
                                return true;
                            }

                            @Override
                            public boolean a(
                                    Bitmap resource,
                                    Object model,
                                    p<Bitmap> target,
                                    com.bumptech.glide.load.a_2 dataSource,
                                    boolean isFirstResource) {
                                if (listener != null) listener.onResourceReady(resource);
                                return true;
                            }
                        })
                .a(
                        new n<Bitmap>() {
                            @Override
                            public void a(Bitmap resource, f<? super Bitmap> glideAnimation) {
                                if (listener != null) listener.onResourceReady(resource);
                            }
                        });
    }

    public static void onLowMemory2(Application application) {
        com.bumptech.glide.b_2.c(application)
                .onLowMemory();
    }

    public static void onTrimMemory2(Application application, int level) {
        com.bumptech.glide.b_2.c(application)
                .onTrimMemory(level);
    }

    public static Bitmap extractVideoFrame(
            final String videoPath, final int desiredWidth, final int desiredHeight, int timeMs) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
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
            retriever.release();
        }
        return bitmap;
    }

    public static void saveImageToFile(
            final Context context,
            final String imageUrl,
            final String filePath,
            final ImageLoadListener<File> listener) {
        if (context == null) {
            return;
        }
        com.bumptech.glide.b_2.c(context)
                .n()
                .b(imageUrl)
                .a(
                        new g<File>() {
                            @Override
                            public boolean a(
                                    q e,
                                    Object model,
                                    p<File> target,
                                    boolean isFirstResource) {
                                if (listener != null) {
                                    listener.onLoadFailed(e);
                                }
                                return true;
                            }

                            @Override
                            public boolean a(
                                    File resource,
                                    Object model,
                                    p<File> target,
                                    com.bumptech.glide.load.a_2 dataSource,
                                    boolean isFirstResource) {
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
                .a(
                        new n<File>() {
                            @Override
                            public void a(
                                    File resource, f<? super File> glideAnimation) {
                            }
                        });
    }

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
        if (imageView.getContext() == null) return;
        com.bumptech.glide.k<Drawable> request =
                com.bumptech.glide.b_2.c(imageView.getContext()
                                .getApplicationContext())
                        .b(url);
        if (placeholderId != -1) request.a(new h().a(placeholderId));
        request.a(imageView);
    }

    public static void loadImage(String url, ImageView imageView) {
        loadImage(url, imageView, -1);
    }

    public static void loadBitmapRgb565(Context context, String url) {
        h options = new h();
        ((h) options.a(com.bumptech.glide.load.b_2.PREFER_RGB_565)).a(j.a);
        com.bumptech.glide.b_2.c(context)
                .k()
                .b(url)
                .a(options)
                .c();
    }

    public static void loadBitmapRgb565View(ImageView imageView, String url) {
        h options = new h();
        ((h) options.a(com.bumptech.glide.load.b_2.PREFER_RGB_565)).a(j.a);
        com.bumptech.glide.b_2.c(imageView
                        .getContext())
                .k()
                .b(url)
                .a(options)
                .a(imageView);
    }

    public static void loadFile(String url, final ImageLoadListener listener) {
        h options = new h();
        ((h) options.a(com.bumptech.glide.load.b_2.PREFER_RGB_565)).a(j.d);
        com.bumptech.glide.b_2.c(AppManager.getInstance().getContext())
                .n()
                .b(url)
                .a(options)
                .a(
                        new g<File>() {
                            @Override
                            public boolean a(
                                    q e,
                                    Object model,
                                    p<File> target,
                                    boolean isFirstResource) {
                                listener.onLoadFailed(e);
                                return true;
                            }

                            @Override
                            public boolean a(
                                    File resource,
                                    Object model,
                                    p<File> target,
                                    com.bumptech.glide.load.a_2 dataSource,
                                    boolean isFirstResource) {
                                listener.onResourceReady(resource);
                                return true;
                            }
                        })
                .b();
    }

    public static void loadDrawableResource(int resId, ImageView imageView) {
        if (imageView.getContext() == null) return;
        com.bumptech.glide.b_2.c(imageView
                        .getContext()
                        .getApplicationContext())
                .b("drawable://" + resId)
                .a(new h().d(true))
                .a(imageView);
    }

    public static void loadImageWithSize(
            String url, ImageView imageView, int defaultResId, int width, int height) {
        loadSizedImage(url, imageView, defaultResId, width, height, null);
    }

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

    public static void loadImageWithStyle(
            String url,
            ImageView imageView,
            int style,
            boolean needBlur,
            int res) {
        loadImage(getImageUrl(style, url), imageView, res);
    }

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

    public static void loadImageOrDefault(String imageUrl, ImageView imageView, ImageLoadListener listener) {
        if (!TextUtils.isEmpty(imageUrl)) {
            if (listener != null) {
                loadImageWithCallback(imageUrl, imageView, listener, -1);
            } else {
                loadImage(imageUrl, imageView);
            }
        }
    }

    public static void loadWithoutFade(String url, ImageView imageView) {
        loadFileCallbackView(url, imageView, null, true);
    }

    public static void loadWithFade(String url, ImageView imageView) {
        loadFileCallbackView(url, imageView, null, false);
    }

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
            com.bumptech.glide.k<Bitmap> request =
                    com.bumptech.glide.b_2.c(imageView
                                    .getContext()
                                    .getApplicationContext())
                            .k()
                            .b(url);
            if (placeholderId != -1) request.a(new h().a(placeholderId));
            if (listener != null) {
                request.a(
                        new g<Bitmap>() {
                            @Override
                            public boolean a(
                                    q e,
                                    Object model,
                                    p<Bitmap> target,
                                    boolean isFirstResource) {
                                listener.onLoadFailed(e);
                                return false;
                            }

                            @Override
                            public boolean a(
                                    Bitmap resource,
                                    Object model,
                                    p<Bitmap> target,
                                    com.bumptech.glide.load.a_2 dataSource,
                                    boolean isFirstResource) {
                                listener.onResourceReady(resource);
                                return false;
                            }
                        });
            }
            request.a(imageView);
        }
    }

    public static void loadBitmapWithSize(
            String url,
            ImageView imageView,
            int widthPx,
            int heightPx,
            ImageLoadListener listener,
            int placeholderId) {
        if (TextUtils.isEmpty(url) || imageView.getContext() == null) {
            if (imageView != null) {
                imageView.setImageResource(placeholderId);
            }
        } else {
            com.bumptech.glide.k<Bitmap> request =
                    com.bumptech.glide.b_2.c(imageView
                                    .getContext()
                                    .getApplicationContext())
                            .k()
                            .b(url);
            h options = new h();
            if (placeholderId > 0) options.a(placeholderId);
            if (widthPx > 0 && heightPx > 0) {
                options.e(widthPx, heightPx);
            }
            request.a(options);
            if (listener != null) {
                request.a(
                        new g<Bitmap>() {
                            @Override
                            public boolean a(
                                    q e,
                                    Object model,
                                    p<Bitmap> target,
                                    boolean isFirstResource) {
                                listener.onLoadFailed(e);
                                return false;
                            }

                            @Override
                            public boolean a(
                                    Bitmap resource,
                                    Object model,
                                    p<Bitmap> target,
                                    com.bumptech.glide.load.a_2 dataSource,
                                    boolean isFirstResource) {
                                listener.onResourceReady(resource);
                                return false;
                            }
                        });
            }
            request.a(imageView);
        }
    }

    public static void loadFileWithCallback(
            final Context context, final File file, final ImageLoadListener<File> listener) {
        if (!isContextAlive(context)) return;
        com.bumptech.glide.b_2.c(context)
                .n()
                .b(file)
                .a(
                        new g<File>() {
                            @Override
                            public boolean a(
                                    q e,
                                    Object model,
                                    p<File> target,
                                    boolean isFirstResource) {
                                listener.onLoadFailed(e);
                                return true;
                            }

                            @Override
                            public boolean a(
                                    File resource,
                                    Object model,
                                    p<File> target,
                                    com.bumptech.glide.load.a_2 dataSource,
                                    boolean isFirstResource) {
                                listener.onResourceReady(resource);
                                return true;
                            }
                        })
                .a(
                        new n<File>() {
                            @Override
                            public void a(File resource, f<? super File> glideAnimation) {
                            }
                        });
    }

    public static void loadFileCallbackContext(
            Context context, String url, final ImageLoadListener listener) {
        if (!isContextAlive(context)) return;
        com.bumptech.glide.b_2.c(context)
                .n()
                .b(url)
                .a(
                        new g<File>() {
                            @Override
                            public boolean a(
                                    q e,
                                    Object model,
                                    p<File> target,
                                    boolean isFirstResource) {
                                listener.onLoadFailed(e);
                                return true;
                            }

                            @Override
                            public boolean a(
                                    File resource,
                                    Object model,
                                    p<File> target,
                                    com.bumptech.glide.load.a_2 dataSource,
                                    boolean isFirstResource) {
                                listener.onResourceReady(resource);
                                return true;
                            }
                        })
                .a(
                        new n<File>() {
                            @Override
                            public void a(File resource, f<? super File> glideAnimation) {
                            }
                        });
    }

    public static void loadFileCallbackFragment(
            Fragment fragment, String url, final ImageLoadListener listener) {
        if (fragment == null) {
            return;
        }
        if (fragment.isDetached()) {
            return;
        }
        com.bumptech.glide.b_2.a(fragment)
                .n()
                .b(url)
                .a(
                        new g<File>() {
                            @Override
                            public boolean a(
                                    q e,
                                    Object model,
                                    p<File> target,
                                    boolean isFirstResource) {
                                listener.onLoadFailed(e);
                                return true;
                            }

                            @Override
                            public boolean a(
                                    File resource,
                                    Object model,
                                    p<File> target,
                                    com.bumptech.glide.load.a_2 dataSource,
                                    boolean isFirstResource) {
                                listener.onResourceReady(resource);
                                return true;
                            }
                        })
                .a(
                        new n<File>() {
                            @Override
                            public void a(File resource, f<? super File> glideAnimation) {
                            }
                        });
    }

    public static void loadFileCallbackView(
            String url, ImageView imageView, final ImageLoadListener listener, boolean useMemoryCache) {
        if (TextUtils.isEmpty(url) || imageView.getContext() == null) return;
        if (!url.startsWith("file://")) {
            url = "file://" + url;
        }
        h options = new h();
        if (!useMemoryCache) {
            options.d(true);
            options.a(j.b);
        }
        com.bumptech.glide.b_2.c(imageView
                        .getContext()
                        .getApplicationContext())
                .k()
                .b(url)
                .a(options)
                .a(
                        new g<Bitmap>() {
                            @Override
                            public boolean a(
                                    q e,
                                    Object model,
                                    p<Bitmap> target,
                                    boolean isFirstResource) {
                                if (listener != null) {
                                    listener.onLoadFailed(e);
                                }
                                return false;
                            }

                            @Override
                            public boolean a(
                                    Bitmap resource,
                                    Object model,
                                    p<Bitmap> target,
                                    com.bumptech.glide.load.a_2 dataSource,
                                    boolean isFirstResource) {
                                if (listener != null) {
                                    listener.onResourceReady(resource);
                                }
                                return false;
                            }
                        })
                .a(imageView);
    }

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

    public static void loadCoverWithCallback(
            String url, ImageView imageView, ImageLoadListener listener) {
        loadImageWithCallback(getImageUrl(STYLE_BANNER, url), imageView, listener, -1);
    }

    public static void loadCoverCallback(String url, ImageLoadListener listener) {
        loadBitmap(getImageUrl(STYLE_BANNER, url), listener);
    }

    public static void loadWithTransform(
            Context context, String url, ImageView imageView, int transformPx, int placeholder) {
        h options = new h();
        if (placeholder != 0) {
            options.a(placeholder);
        }
        ((com.bumptech.glide.k) com.bumptech.glide.b_2.c(context)
                .b(url)
                .a(new com.bumptech.glide.load.n[] {
                    new com.bumptech.glide.load.d.a.l(), new com.bumptech.glide.e_2(transformPx)
                }))
                .a(options)
                .a(imageView);
    }

    public static void loadDrawableWithTransform(
            Context context, Drawable drawable, ImageView imageView, int transformPx) {
        ((com.bumptech.glide.k) com.bumptech.glide.b_2.c(context)
                .b(drawable)
                .a(new com.bumptech.glide.load.n[] {
                    new com.bumptech.glide.load.d.a.l(), new com.bumptech.glide.e_2(transformPx)
                }))
                .a(imageView);
    }

    public static void loadWithSingleTransform(
            Context context, String url, ImageView imageView, int transformPx) {
        h options = new h().a(new com.bumptech.glide.e_2(transformPx));
        com.bumptech.glide.b_2.c(context)
                .b(url)
                .a(options)
                .a(imageView);
    }

    public static void loadFileWithRounding(
            String url, ImageView imageView, int radiusPx, boolean skipCache, int cornerRadius) {
        if (TextUtils.isEmpty(url) || imageView.getContext() == null) return;
        if (!url.startsWith("file://")) {
            url = "file://" + url;
        }
        h options =
                new h()
                        .a(new com.bumptech.glide.e_2(cornerRadius))
                        .a(radiusPx);
        if (skipCache) {
            options.a(j.a);
        }
        com.bumptech.glide.b_2.c(imageView
                        .getContext()
                        .getApplicationContext())
                .b(url)
                .a(options)
                .a(imageView);
    }

    public static void loadWithImageOptions(
            Context context, String url, ImageView imageView, ImageSpec spec) {
        h options = new h();
        if (spec == null) {
            com.bumptech.glide.b_2.c(context)
                    .b(url)
                    .a(options)
                    .a(imageView);
        } else {
            if (spec.getSampleSize() != 0) {
                options.a(new com.bumptech.glide.e_2(spec.getSampleSize()));
            }
            if (spec.getWidth() != 0) {
                options.a(spec.getWidth());
            }
            if (spec.getSizes() != null && spec.getSizes().length > 1) {
                options.e(spec.getSizes()[0], spec.getSizes()[1]);
            }
            com.bumptech.glide.b_2.c(context)
                    .b(url)
                    .a(options)
                    .a(imageView);
        }
    }

    public static void loadVideoFrame(
            Context context,
            String url,
            ImageView imageView,
            long timeMs,
            int width,
            int height,
            boolean submitOnly) {
        h options = new h().s().k();
        if (timeMs > 0L) {
            options.a(timeMs * 1000L);
        }
        if (width > 0 || height > 0) {
            options.e(width, height);
        }
        com.bumptech.glide.k<Drawable> request =
                com.bumptech.glide.b_2.c(context).c(options).b(url);
        if (submitOnly) {
            request.c(width, height);
        } else {
            request.a(imageView);
        }
    }

    private static void loadFrescoImage(
            String url, ImageView imageButton, ImageSpec spec) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        com.facebook.drawee.e.a_2 hierarchy = null;
        com.facebook.drawee.e.b_2 builder =
                com.facebook.drawee.e.b_2.a(
                        imageButton.getContext().getResources());
        com.facebook.drawee.backends.pipeline.f controllerBuilder =
                com.facebook.drawee.backends.pipeline.d_2.b()
                        .a(url)
                        .a(
                                new com.facebook.drawee.b.c_2<com.facebook.imagepipeline.i.h>() {
                                    @Override
                                    public void a(
                                            String id,
                                            com.facebook.imagepipeline.i.h imageInfo,
                                            Animatable anim) {
                                        super.a(id, imageInfo, anim);
                                        if (anim != null) {
                                            anim.start();
                                        }
                                    }
                                });
        com.facebook.imagepipeline.n.e requestBuilder =
                com.facebook.imagepipeline.n.e.a(Uri.parse(url));

        if (spec != null) {
            if (spec.getWidth() != 0) {
                builder.b(spec.getWidth());
            }
            if (spec.getHeight() != 0) {
                builder.a(spec.getHeight());
            }
            if (spec.getSampleSize() != 0) {
                builder.a(
                        com.facebook.drawee.e.e.b((float) spec.getSampleSize()));
            }
            if (spec.getSizes() != null && spec.getSizes().length > 1) {
                requestBuilder.a(
                        new com.facebook.imagepipeline.common.e(
                                spec.getSizes()[0], spec.getSizes()[1]));
            }
        }
        hierarchy = builder.t();
        com.facebook.drawee.b.a_2 controller;
        requestBuilder.a(
                new com.facebook.imagepipeline.k.a_2() {
                    @Override
                    public void a(
                            com.facebook.imagepipeline.n.d_2 request,
                            Object callerContext,
                            String requestId,
                            boolean isPrefetch) {
                        super.a(request, callerContext, requestId, isPrefetch);
                    }

                    @Override
                    public void a_(String requestId) {
                        super.a_(requestId);
                    }

                    @Override
                    public void a(
                            com.facebook.imagepipeline.n.d_2 request,
                            String requestId,
                            boolean isPrefetch) {
                        super.a(request, requestId, isPrefetch);
                    }

                    @Override
                    public void a(
                            com.facebook.imagepipeline.n.d_2 request,
                            String requestId,
                            Throwable throwable,
                            boolean isPrefetch) {
                        super.a(request, requestId, throwable, isPrefetch);
                        final String errorMsg = throwable.getMessage();
                        AppLog.logLiveCommon(
                                LOG_TAG, "methodname:frescoToLoad faild, msg:" + errorMsg);
                        throwable.printStackTrace();
                    }
                });
        controllerBuilder.b(requestBuilder.q());
        com.facebook.drawee.view.b_2 drawee = null;
        try {
            drawee =
                    (com.facebook.drawee.view.b_2)
                            imageButton.getTag(R.id.fresco_drawee);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (drawee == null) {
            drawee =
                    com.facebook.drawee.view.b_2.a(
                            hierarchy, imageButton.getContext());
            controller = controllerBuilder.p();
        } else {
            controller =
                    controllerBuilder.b(drawee.e()).p();
        }
        drawee.a(controller);
        if (ViewCompat.ak(imageButton)) drawee.b();
        imageButton.setTag(R.id.fresco_drawee, drawee);
        imageButton.setImageDrawable(drawee.h());
    }

    public static void loadFrescoImageFromSpec(
            String url, ImageView imageButton, ImageSpec spec) {
        loadFrescoImage(url, imageButton, spec);
    }

    public static void loadImageWithStyleSized(
            String url, final ImageView imageView, final int res, final int style) {
        loadImage(getImageUrl(style, url), imageView, res);
    }

    public static void loadFragmentFormatted(
            Fragment fragment, String url, final ImageView imageView, int res, int style, int duration) {
        url = getImageUrl(style, url);
        loadFragmentWithQuality(fragment, url, imageView, res, duration);
    }

    public static void loadFragmentWithQuality(
            Fragment fragment, String url, final ImageView imageView, int res, int duration) {
        if (fragment == null || fragment.getActivity() == null) return;
        h options =
                h.b(j.a).a(res).c(res).b(res);
        // the fragment variant always cross-fades over 400 ms
        com.bumptech.glide.b_2.a(fragment)
                .m()
                .b(url)
                .a(com.bumptech.glide.load.d.c.c_2.a(400))
                .a(options)
                .a(imageView);
    }

    public static void loadFragmentSmall(
            Fragment fragment, String url, final ImageView imageView, int res) {
        loadFragmentWithQuality(fragment, url, imageView, res, 0);
    }

    public static void loadActivityFormatted(
            Activity activity, String url, ImageView imageView, int res, int style, int duration) {
        url = getImageUrl(style, url);
        loadActivityWithQuality(activity, url, imageView, res, duration);
    }

    public static void loadActivityWithQuality(
            Activity activity, String url, ImageView imageView, int res, int duration) {
        if (activity == null) return;
        h options =
                h.b(j.a).a(res).c(res).b(res);
        com.bumptech.glide.b_2.a(activity)
                .m()
                .b(url)
                .a(com.bumptech.glide.load.d.c.c_2.a(duration))
                .a(options)
                .a(imageView);
    }

    public static void loadActivitySmall(
            Activity activity, String url, ImageView imageView, int res) {
        loadActivityWithQuality(activity, url, imageView, res, 0);
    }

    public static void loadActivityCropped(
            Activity activity, String url, ImageView imageView, int placeholder) {
        if (activity == null) return;
        h options =
                h.b(j.a).c(placeholder);
        com.bumptech.glide.b_2.a(activity)
                .m()
                .b(url)
                .a(com.bumptech.glide.load.d.c.c_2.a(100))
                .a(options)
                .a(imageView);
    }

    public static void loadFragmentCropped(
            Fragment fragment, String url, final ImageView imageView, int res) {
        if (fragment == null) return;
        l requestManager = com.bumptech.glide.b_2.a(fragment);
        h options =
                h.b(j.a).a(res).c(res);
        if (!TextUtils.isEmpty(url)
                && url.toLowerCase()
                        .endsWith("gif")) {
            requestManager.l();
        }
        requestManager.b(url).a(options).a(imageView);
    }

    public static void loadActivityGifAware(
            Activity activity, String url, ImageView imageView, int res) {
        if (activity == null) return;
        l requestManager = com.bumptech.glide.b_2.a(activity);
        h options =
                h.b(j.a).a(res).c(res);
        if (!TextUtils.isEmpty(url)
                && url.toLowerCase()
                        .endsWith("gif")) {
            requestManager.l();
        }
        requestManager.b(url).a(options).a(imageView);
    }

    public static void loadAvatar(String url, ImageView imageView) {
        loadImage(getImageUrl(STYLE_AVATAR_CIRCLE, url), imageView, R.drawable.pic_me_avatar);
    }

    public static void loadLargeAvatar(String url, ImageView imageView) {
        loadImage(getImageUrl(STYLE_CIRCLE_LARGE, url), imageView, R.drawable.pic_me_avatar);
    }

    public static void loadAvatarImage(String url, ImageView imageView, int res) {
        loadImage(getImageUrl(STYLE_AVATAR_CIRCLE, url), imageView, res);
    }

    public static void loadAvatarWithPlaceholder(String url, ImageView imageView, int placeholder) {
        String t = getImageUrl(STYLE_AVATAR_CIRCLE, url);
        if (imageView == null || imageView.getContext() == null) return;
        com.bumptech.glide.b_2.c(imageView
                        .getContext())
                .b(t)
                .a(new h().a(placeholder))
                .a(imageView);
    }

    public static void loadAvatarCallback(String url, ImageLoadListener listener) {
        loadImageWithCallback(
                getImageUrl(STYLE_AVATAR_CIRCLE, url), null, listener, R.drawable.pic_me_avatar);
    }

    public static void loadAvatarWithCallback(
            String url, final ImageView imageView, final ImageLoadListener listener) {
        loadImageWithCallback(
                getImageUrl(STYLE_AVATAR_CIRCLE, url),
                imageView,
                listener,
                R.drawable.pic_me_avatar);
    }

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

    public static void loadStyledImage(String url, final ImageView imageView, final int res) {
        loadImage(getImageUrl(STYLE_THUMB_PNG, url), imageView, res);
    }

    public static void loadThumb(String url, ImageView imageView, int res) {
        loadImage(getImageUrl(STYLE_THUMB, url), imageView, res);
    }

    public static void loadBanner(String url, ImageView imageView, final int res) {
        loadImage(getImageUrl(STYLE_BLUR, url), imageView, res);
    }

    public static void loadNoOverride(final String url, final ImageView imageView) {
        if (imageView.getContext() == null) {
            return;
        }
        ((com.bumptech.glide.k) com.bumptech.glide.b_2.c(imageView.getContext())
                        .b(url)
                        .d(Integer.MIN_VALUE))
                .a(imageView);
    }

    public static void loadFragmentAvatar(Fragment fragment, String url, ImageView imageView, int res) {
        loadFragmentAvatarSized(fragment, url, imageView, res, 200);
    }

    public static void loadFragmentImageSized(
            Fragment fragment, String url, final ImageView imageView, final int res, int duration) {
        loadFragmentFormatted(fragment, url, imageView, res, 2, duration);
    }

    public static void loadFragmentImage(
            Fragment fragment, String url, final ImageView imageView, final int res) {
        loadFragmentImageSized(fragment, url, imageView, res, 200);
    }

    public static void loadFragmentAvatarSized(
            Fragment fragment, String url, final ImageView imageView, final int res, int duration) {
        loadFragmentFormatted(fragment, url, imageView, res, 1, duration);
    }

    public static void loadActivityImageSized(
            Activity activity, String url, final ImageView imageView, final int res, int duration) {
        loadActivityFormatted(activity, url, imageView, res, 2, duration);
    }

    public static void loadActivityImage(
            Activity activity, String url, final ImageView imageView, final int res) {
        loadActivityImageSized(activity, url, imageView, res, 200);
    }

    public static void loadActivityAvatarSized(
            Activity activity, String url, final ImageView imageView, final int res, int duration) {
        loadActivityFormatted(activity, url, imageView, res, 1, duration);
    }

    public static void loadActivityAvatar(
            Activity activity, String url, final ImageView imageView, final int res) {
        loadActivityAvatarSized(activity, url, imageView, res, 200);
    }

    public static void loadContextImage(
            Context context, String url, final ImageView imageView, final int res) {
        url = getImageUrl(STYLE_AVATAR_CIRCLE, url);
        h options = h.b(j.a).a(res).c(res).b(res);
        com.bumptech.glide.b_2.c(context)
                .m()
                .b(url)
                .a(com.bumptech.glide.load.d.c.c_2.a(200))
                .a(options)
                .a(imageView);
    }

    public static void loadPlainContext(Context context, String url, ImageView imageView) {
        com.bumptech.glide.b_2.c(context).b(url).a(imageView);
    }

    public static void loadPlain(String url, ImageView imageView) {
        if (imageView.getContext() == null) return;
        com.bumptech.glide.b_2.c(imageView.getContext().getApplicationContext())
                .b(url)
                .a(imageView);
    }

    public static void loadGroupCover(Context context, String url, ImageView imageView) {
        loadWithPlaceholder(context, url, imageView, R.drawable.icon_group_cover_bg);
    }

    public static void loadWithPlaceholder(
            Context context, String url, final ImageView imageView, final int placeholder) {
        loadWithSize(context, url, imageView, placeholder, -1, -1);
    }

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
                            try {
                                Object tag = imageView.getTag();
                                if (tag != null && (tag instanceof String)) {
                                    String targetUrl = (String) tag;
                                    if (!TextUtils.equals(gifUrl, targetUrl)) {
                                        return true;
                                    }
                                    pl.droidsonroids.gif.e gifDrawable = new pl.droidsonroids.gif.e(resource);
                                    gifDrawable.a(65530);
                                    imageView.setImageDrawable(gifDrawable);
                                    if (animation != null) imageView.startAnimation(animation);
                                } else {
                                    pl.droidsonroids.gif.e gifDrawable = new pl.droidsonroids.gif.e(resource);
                                    gifDrawable.a(65530);
                                    imageView.setImageDrawable(gifDrawable);
                                    if (animation != null) imageView.startAnimation(animation);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ServiceLocator.getInstance().getCommonService().reportException(e);
                            }
                            return true;
                        }
                    });
        } else {
            if (imageView.getContext() == null) return;
            com.bumptech.glide.k<Drawable> request =
                    com.bumptech.glide.b_2.c(imageView.getContext()
                                    .getApplicationContext())
                            .b(gifUrl);
            if (placeholder > 0) request.a(placeholder);
            final Animation finalAnimation = animation;
            request.a(
                    new com.bumptech.glide.d.a.e<Drawable>() {
                        @Override
                        public void a(Drawable resource, f<? super Drawable> glideAnimation) {
                            imageView.setImageDrawable(resource);
                            if (finalAnimation != null) {
                                imageView.startAnimation(finalAnimation);
                            }
                        }

                        @Override
                        public void c(Drawable placeholder) {
                        }
                    });
        }
    }

    public static void loadWithSize(
            Context context, String url, final ImageView imageView, final int placeholder, int width, int height) {
        loadGifOrImage(context, url, imageView, placeholder, width, height, false, 0);
    }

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
            if (width > 0 && height > 0) {
                url = String.format(getImageUrl(STYLE_SIZE_FORMAT, url), height, width);
            }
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
                                    if (TextUtils.equals(gifUrl, (String) tag)) {
                                        pl.droidsonroids.gif.e gifDrawable = new pl.droidsonroids.gif.e(resource);
                                        gifDrawable.a(65530);
                                        imageView.setImageDrawable(gifDrawable);
                                    }
                                } else {
                                    pl.droidsonroids.gif.e gifDrawable = new pl.droidsonroids.gif.e(resource);
                                    gifDrawable.a(65530);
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
            com.bumptech.glide.k<Drawable> request =
                    com.bumptech.glide.b_2.c(imageView.getContext()
                                    .getApplicationContext())
                            .b(url);
            if (placeholder > 0) {
                request.a(placeholder);
            }
            if (crossFade && duration > 0) {
                request.a(com.bumptech.glide.load.d.c.c_2.a(duration));
            }
            request.a(imageView);
        }
    }

    public static void loadGifResource(Context context, int resId, ImageView imageView) {
        if (context == null) {
            return;
        }
        try {
            pl.droidsonroids.gif.e gifDrawable =
                    new pl.droidsonroids.gif.e(context.getResources(), resId);
            gifDrawable.a(65530);
            imageView.setImageDrawable(gifDrawable);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String getEmptyStyleUrl(String url) {
        return getImageUrl(STYLE_EMPTY, url);
    }

    public static void loadDrawableCallback(
            Context context, String url, final ImageLoadListener listener) {
        com.bumptech.glide.b_2.c(context)
                .b(url)
                .a(
                        new g<Drawable>() {
                            @Override
                            public boolean a(
                                    q e,
                                    Object model,
                                    p<Drawable> target,
                                    boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean a(
                                    Drawable resource,
                                    Object model,
                                    p<Drawable> target,
                                    com.bumptech.glide.load.a_2 dataSource,
                                    boolean isFirstResource) {
                                listener.onResourceReady(resource);
                                return false;
                            }
                        })
                .c();
    }

    public static void loadAndDownloadBackground(
            ImageView imageView,
            final String url,
            final String fileName,
            final ImageLoadListener<String> listener) {
        if (imageView.getContext() != null) {
            com.bumptech.glide.b_2.c(imageView.getContext()).b(url).a(imageView);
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

    public static void loadBitmapIntoTarget(
            Context context, String url, final ImageLoadListener<Bitmap> listener) {
        if (context != null && !TextUtils.isEmpty(url)) {
            com.bumptech.glide.b_2.c(context)
                    .k()
                    .b(url)
                    .a(
                            new com.bumptech.glide.d.a.e<Bitmap>() {
                                @Override
                                public void a(Bitmap resource, f<? super Bitmap> glideAnimation) {
                                    if (listener != null) {
                                        listener.onResourceReady(resource);
                                    }
                                }

                                @Override
                                public void b(Drawable errorDrawable) {
                                    if (listener != null) {
                                        Exception exception = new Exception("load bitmap failed");
                                        listener.onLoadFailed(exception);
                                    }
                                }

                                @Override
                                public void c(Drawable placeholder) {
                                }
                            });
        }
    }

    public static String getImageUrl(int style, String input) {
        String t = input;
        if (TextUtils.isEmpty(t)) {
            return t;
        }
        int index = t.indexOf(QUERY_SEPARATOR);
        String token = null;
        switch (style) {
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
}
