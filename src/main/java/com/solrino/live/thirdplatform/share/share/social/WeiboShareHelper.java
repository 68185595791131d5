/*
 * Static helpers build Weibo share messages (a webpage, an image, text, or text with an image) on
 * a background task and send them through a WbShareHandler. Each share is submitted to
 * TaskExecutor with priority 100, builds its message on that task, then creates a new handler from
 * the given context and sends the message. The newest handler is kept in a static field so
 * handleShareResult can later pass it the result intent and then clear it. The context must be an
 * Activity, because createShareHandler casts it.
 */
package com.solrino.live.thirdplatform.share.share.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.sina.weibo.sdk.utils.LogUtil;

import com.solrino.library.thread.TaskExecutor;
import com.solrino.live.thirdplatform.share.ShareImageUtils;

import java.io.File;
import java.net.URL;

public class WeiboShareHelper {

    /**
     * Byte limit for the webpage thumbnail: 30 * 1024 = 30720 bytes.
     */
    private static final int THUMB_MAX_SIZE = 30 * 1024;

    /**
     * Holds the most recently created handler. Each share replaces it, and handleShareResult sets
     * it back to null after use.
     */
    private static WbShareHandler shareHandler;

    /**
     * Creates and registers a new handler on each call, replacing the stored one. With a null
     * context nothing is created and the earlier handler is returned, which may be null.
     */
    public static WbShareHandler createShareHandler(Context context, String appKey) {
        LogUtil.enableLog();
        if (context != null) {
            shareHandler = new WbShareHandler((Activity) context);
            shareHandler.registerApp();
        }
        return shareHandler;
    }

    public static WbShareHandler getShareHandler() {
        return shareHandler;
    }

    private static void shareWebpageInternal(final Context context,
                                             final String appKey,
                                             final String pic,
                                             final String scope,
                                             final String title,
                                             final String text,
                                             final String url,
                                             final String shareUrl) {
        // Downloading and compressing the picture happen on the executor task, not on the caller's
        // thread.
        TaskExecutor.getInstance().submitWithPriority(new Runnable() {
            @Override
            public void run() {
                WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

                TextObject textObject = new TextObject();
                textObject.text = text;
                weiboMessage.textObject = textObject;

                WebpageObject webpageObject = new WebpageObject();
                webpageObject.description = text;
                // When the picture cannot be loaded or is already recycled, the app icon is used
                // instead, so thumbData is always produced by compressBitmapToMaxBytes with the
                // same 30720-byte limit.
                Bitmap bitmap = ShareImageUtils.loadNetworkBitmap(pic);
                if (null != bitmap && !bitmap.isRecycled()) {
                    webpageObject.thumbData = ShareImageUtils.compressBitmapToMaxBytes(context, bitmap, THUMB_MAX_SIZE, true);
                } else {
                    bitmap = ShareImageUtils.getAppIconBitmap(context);
                    webpageObject.thumbData = ShareImageUtils.compressBitmapToMaxBytes(context, bitmap, THUMB_MAX_SIZE, true);
                }

                // The shared link goes in actionUrl and the url argument becomes the object's
                // identify value.
                webpageObject.actionUrl = shareUrl;
                webpageObject.identify = url;
                webpageObject.title = title;
                weiboMessage.mediaObject = webpageObject;

                // The handler is created only after the message is complete, and on the same
                // executor thread.
                WbShareHandler handler = createShareHandler(context, appKey);
                handler.shareMessage(weiboMessage, false);
            }
        }, 100);
    }

    public static void shareWebpage(final Context context,
                                     final String appKey,
                                     final String pic,
                                     final String title,
                                     final String text,
                                     final String url,
                                     final String shareUrl) {
        // An empty picture address sends the share to the default variant, which supplies a fixed
        // picture address. Otherwise the given picture is used. Both paths pass the same scope
        // string.
        if (TextUtils.isEmpty(pic)) {
            shareWebpageDefault(context, appKey, title, text, url, shareUrl);
        } else {
            shareWebpageInternal(context, 
                    appKey,
                    pic,
                    "email,"+"direct_messages_read,"+"direct_messages_write,"
                            +"friendships_groups_read,"+"friendships_groups_write,"
                            +"statuses_to_me_read,"+"follow_app_official_microblog,"
                            +"invitation_write",
                    title, text, url, shareUrl);
        }
    }

    private static void shareWebpageDefault(final Context context,
                                            final String appKey,
                                            final String title,
                                            final String text,
                                            final String url,
                                            final String shareUrl) {
        shareWebpageInternal(context, appKey,
                "http://www.liveapp.example/down/index.html",
                "email,"
                        +"direct_messages_read,"
                        +"direct_messages_write,"
                        +"friendships_groups_read,"
                        +"friendships_groups_write,"
                        +"statuses_to_me_read,"
                        +"follow_app_official_microblog,"
                        +"invitation_write",
                title,
                text,
                url,
                shareUrl
            );
    }

    /**
     * Fetches bytes for the image path, decodes them with the 32f argument and attaches the bitmap
     * as the media object. If decoding throws, the message goes out with its text only.
     */
    public static void shareImage(final Context context,
                                  final String appKey,
                                  final String appName,
                                  final String title,
                                  final String imagePath) {
        TaskExecutor.getInstance().submitWithPriority(new Runnable() {
            @Override
            public void run() {
                WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
                TextObject textObject = new TextObject();
                textObject.text = title;
                weiboMessage.textObject = textObject;

                byte[] data = ShareImageUtils.fetchThumbnailBytes(imagePath);
                ImageObject imageObject = new ImageObject();
                try {
                    Bitmap bitmap = ShareImageUtils.decodeBytes(data, 32f);
                    imageObject.setImageObject(bitmap);
                    weiboMessage.mediaObject = imageObject;
                } catch (Exception e) {

                }

                WbShareHandler handler = createShareHandler(context, appKey);
                handler.shareMessage(weiboMessage, false);
            }
        }, 100);
    }

    /**
     * Sends a message that holds only text, with no media or image object.
     */
    public static void shareText(final Context context,
                                 final String appKey,
                                 final String appName,
                                 final String text) {
        TaskExecutor.getInstance().submitWithPriority(new Runnable() {
            @Override
            public void run() {
                WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
                TextObject textObject = new TextObject();
                textObject.text = text;
                weiboMessage.textObject = textObject;

                WbShareHandler handler = createShareHandler(context, appKey);
                handler.shareMessage(weiboMessage, false);
            }
        }, 100);
    }

    public static void shareTextWithImage(final Context context,
                                          final String appKey,
                                          final String appName,
                                          final String text,
                                          final String imagePath) {
        TaskExecutor.getInstance().submitWithPriority(new Runnable() {
            @Override
            public void run() {
                WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
                TextObject textObject = new TextObject();
                textObject.text = text;
                weiboMessage.textObject = textObject;
                // The image object is added only when a path is given, otherwise the message
                // carries text only.
                if (!TextUtils.isEmpty(imagePath)) {
                    weiboMessage.imageObject = loadImageObject(imagePath);
                }
                WbShareHandler handler = createShareHandler(context, appKey);
                handler.shareMessage(weiboMessage, false);
            }
        }, 100);
    }

    /**
     * Paths that start with http are downloaded, and anything else is read as a local file. A
     * decode that returns null ends with an ImageObject that has no bitmap set, and any exception
     * is logged and the same object is returned.
     */
    private static ImageObject loadImageObject(String path) {
        ImageObject imageObject = new ImageObject();
        try {
            if (path.startsWith("http") || path.startsWith("https")) {
                URL url = new URL(path);
                Bitmap bitmap = BitmapFactory.decodeStream(url.openConnection().getInputStream());
                if (null == bitmap) {
                    return imageObject;
                } else if (bitmap.getByteCount() > 2097152) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = bitmap.getByteCount() / 2097152;
                    options.inJustDecodeBounds = false;
                    bitmap = BitmapFactory.decodeStream(url.openConnection().getInputStream(), null, options);
                }
                imageObject.setImageObject(bitmap);
            } else {
                File file = new File(path);
                Bitmap bitmap = null;
                if (file.exists()) {
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inJustDecodeBounds = false;
                    // Local files larger than 2 MiB on disk are decoded at half width and height.
                    // If the file does not exist, the bitmap stays null and null is passed to
                    // setImageObject.
                    if (file.length() > 2097152) {
                        opts.inSampleSize = 2;
                    }
                    bitmap = BitmapFactory.decodeFile(path, opts);
                    if (null == bitmap) {
                        return imageObject;
                    }
                }
                imageObject.setImageObject(bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imageObject;
    }

    /**
     * Does nothing when no handler is stored. Otherwise it passes the intent and callback to the
     * stored handler and then clears the field, so each handler receives at most one result
     * through this method.
     */
    public static void handleShareResult(Intent intent, WbShareCallback callback) {
        if (null == shareHandler) {
            return;
        }
        shareHandler.doResultIntent(intent, callback);
        shareHandler = null;
    }
}
