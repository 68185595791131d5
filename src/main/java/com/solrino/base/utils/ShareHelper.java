/*
 * Detects screenshots while a page is visible by observing the media store's external image
 * collection. start registers a ContentObserver on a main-looper handler, and each change runs
 * checkLatestImage. checkLatestImage reads the newest image and passes its path to the callback
 * only if the image is recent, has not been reported already and looks like a screenshot. stop
 * unregisters the observer, and release also drops the callback, so start and stop should follow
 * the page's visibility. Only the application context is kept.
 */
package com.solrino.base.utils;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentActivity;

import com.solrino.base.log.AppLog;

/**
 * 截屏监听: 页面显示期间监听媒体库新增图片, 文件路径像截屏图片时通知页面 (用于截屏后分享).
 */
public class ShareHelper {

    private static final String TAG = "ShareHelper";
    private static final String[] KEYWORDS = {"screenshot", "screen_shot", "screen-shot", "screencapture", "截屏"};
    /**
     * The maximum age, in seconds, that the newest image may have when a change arrives.
     */
    private static final long MAX_AGE_SECONDS = 10;

    /**
     * 截屏后回调图片路径.
     */
    public interface ActivityCallback {
        void onScreenShot(String urlPath);
    }

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ActivityCallback callback;
    private ContentObserver observer;
    /**
     * Path of the last image reported, so that repeated change notifications for the same file
     * produce only one callback.
     */
    private String lastPath;

    private ShareHelper(FragmentActivity activity) {
        this.context = activity.getApplicationContext();
    }

    public static ShareHelper create(FragmentActivity activity) {
        // Each call returns a new instance. getInstance does not return a shared one either.
        return new ShareHelper(activity);
    }

    public static ShareHelper getInstance(FragmentActivity activity) {
        return create(activity);
    }

    public void setCallback(ActivityCallback callback) {
        this.callback = callback;
    }

    public void setActivityCallback(ActivityCallback callback) {
        setCallback(callback);
    }

    public void start() {
        // A second call to start while already registered is ignored, which prevents duplicate
        // observers.
        if (observer != null) {
            return;
        }
        observer = new ContentObserver(handler) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                checkLatestImage();
            }
        };
        try {
            // Passing true for notifyForDescendants means changes to individual image rows under
            // the collection URI are reported too.
            context.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
        } catch (Exception e) {
            AppLog.logLiveCommon(TAG, "register failed: " + e.getMessage());
            // Clearing the observer after a failed registration lets a later start call try again.
            observer = null;
        }
    }

    public void register() {
        start();
    }

    public void stop() {
        if (observer != null) {
            context.getContentResolver().unregisterContentObserver(observer);
            observer = null;
        }
    }

    public void unregister() {
        stop();
    }

    public void release() {
        stop();
        callback = null;
    }

    private void checkLatestImage() {
        Cursor cursor = null;
        try {
            // Sorting by DATE_ADDED in descending order puts the newest image in the first row.
            // This query runs on the main thread because the observer's handler uses the main
            // looper.
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED},
                    null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            String path = cursor.getString(0);
            long added = cursor.getLong(1);
            // DATE_ADDED is stored in seconds, so the clock is converted to seconds to match.
            long now = System.currentTimeMillis() / 1000;
            // An image added at 100 s and checked at 115 s is 15 s old, which exceeds 10, so it is
            // skipped.
            if (path == null || path.equals(lastPath) || now - added > MAX_AGE_SECONDS || !isScreenshot(path)) {
                return;
            }
            lastPath = path;
            if (callback != null) {
                callback.onScreenShot(path);
            }
        } catch (Exception e) {
            AppLog.logLiveCommon(TAG, "query failed: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static boolean isScreenshot(String path) {
        // Matching is case-insensitive and checks for KEYWORDS anywhere in the full path,
        // including directory names.
        String lower = path.toLowerCase();
        for (String keyword : KEYWORDS) {
            if (lower.contains(keyword)) {
                return true;
            }
        }
        return false;
    }
}
