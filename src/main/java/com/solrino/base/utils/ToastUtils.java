/*
 * Shows toast messages from any thread. Every public overload funnels into show(Context, String,
 * int), which drops empty text and resolves a context, falling back to the AppManager context when
 * none is given. It then displays the toast on the main thread, either at once if the caller is
 * already there or by posting to a shared main-looper handler. The many single-argument names
 * differ only in the duration they pass.
 */
package com.solrino.base.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.solrino.base.AppManager;

/**
 * 全局提示: 任意线程调用, 在主线程用应用 context 弹出; 空文本不提示.
 */
public class ToastUtils {

    /**
     * Bound to the main looper when the class loads, so tasks posted from background threads run
     * on the thread where the toast is shown.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    public static void show(final Context context, final String text, final int duration) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // Only the application context is captured by the task, so a toast posted for later does
        // not hold on to the caller's Activity.
        final Context appContext = context != null ? context.getApplicationContext() : AppManager.getInstance().getContext();
        if (appContext == null) {
            return;
        }
        Runnable task = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(appContext, text, duration).show();
            }
        };
        // On the main thread the toast is shown synchronously; on any other thread it is queued
        // and shown after show returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN.post(task);
        }
    }

    /**
     * The string is resolved here, so a resource that resolves to an empty string is then dropped
     * by the text overload; an unknown resId throws from getString.
     */
    public static void show(Context context, int resId, int duration) {
        Context appContext = context != null ? context : AppManager.getInstance().getContext();
        if (appContext == null) {
            return;
        }
        show(appContext, appContext.getString(resId), duration);
    }

    public static void show(String text) {
        show(null, text, Toast.LENGTH_SHORT);
    }

    public static void show(String text, int duration) {
        show(null, text, duration);
    }

    public static void showToast(String text) {
        show(null, text, Toast.LENGTH_SHORT);
    }

    public static void showToast(int resId) {
        show(null, resId, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String text, int duration) {
        show(context, text, duration);
    }

    public static void showRes(int resId) {
        show(null, resId, Toast.LENGTH_SHORT);
    }

    public static void showShort(String text) {
        show(null, text, Toast.LENGTH_SHORT);
    }

    public static void showShortToast(String text) {
        show(null, text, Toast.LENGTH_SHORT);
    }

    /**
     * The only text shorthand that passes LENGTH_LONG; the other text-only names pass
     * LENGTH_SHORT.
     */
    public static void showLong(String text) {
        show(null, text, Toast.LENGTH_LONG);
    }

    public static void showText(String text) {
        show(null, text, Toast.LENGTH_SHORT);
    }

    public static void showTip(String text) {
        show(null, text, Toast.LENGTH_SHORT);
    }

    public static void showMessage(String text) {
        show(null, text, Toast.LENGTH_SHORT);
    }

    public static void showWarning(String text) {
        show(null, text, Toast.LENGTH_SHORT);
    }

    public static void showWarningToast(String text) {
        show(null, text, Toast.LENGTH_SHORT);
    }

    public static void showErrorToast(String text) {
        show(null, text, Toast.LENGTH_SHORT);
    }
}
