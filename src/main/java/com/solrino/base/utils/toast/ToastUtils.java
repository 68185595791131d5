/*
 * Shows short toasts with text or a custom view on the main thread, keeping at most one toast from
 * this class on screen by cancelling the previous one before each new one. Every public entry
 * point checks its input and posts a runnable to mainHandler, and that runnable builds the toast
 * through makeToast. On API level 28 and lower, a static initializer looks up Toast's internal mTN
 * object and its mHandler field by reflection. hookToastHandler then wraps that handler in
 * SafeToastHandler, so an exception raised while the toast is shown or hidden is reported through
 * the common service instead of being thrown.
 */
package com.solrino.base.utils.toast;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.solrino.base.user.ServiceLocator;

import java.lang.reflect.Field;

public class ToastUtils {

    /**
     * Most recent toast built by makeToast. It is only read and written inside runnables posted to
     * mainHandler, so every access happens on the main thread.
     */
    private static Toast currentToast;

    /**
     * Bound to the main looper, so the show methods can be called from any thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Both reflective fields stay null when the SDK check fails or the lookup throws, and
     * hookToastHandler then does nothing.
     */
    private static Field toastHandlerField;

    private static Field toastTnField;

    static {
        // The lookup runs once, when the class is loaded. If it fails, the exception is reported
        // and no toast handler is ever wrapped.
        if (Build.VERSION.SDK_INT <= 28) {

            try {
                // 反射取得Toast内部TN的Handler，用于替换成捕获异常的Handler
                toastTnField = Toast.class.getDeclaredField("mTN");
                toastTnField.setAccessible(true);
                // The mHandler field is looked up on the declared type of mTN, not on Toast
                // itself.
                toastHandlerField = toastTnField.getType().getDeclaredField("mHandler");
                toastHandlerField.setAccessible(true);
            } catch (Exception e) {
                if (ServiceLocator.getInstance().getCommonService() != null) {
                    ServiceLocator.getInstance().getCommonService().reportException(e);
                }
            }
        }
    }

    public static void showText(final Context context, final String text) {
        showTextAt(context, text, Toast.LENGTH_SHORT);
    }

    public static void showTextRes(final Context context, final int id) {
        if (context == null) {
            return;
        }
        // getString throws for an unknown resource id. An empty string resource shows nothing,
        // because showTextAt skips empty text.
        showText(context, context.getString(id));
    }

    public static void showTextAt(final Context context, final String text, final int duration) {
        if (!TextUtils.isEmpty(text) && context != null) {
            // The application context is taken before posting, so the pending runnable holds no
            // reference to the caller's context.
            final Context appContext = context.getApplicationContext();
            // Null or empty text, or a null context, returns without posting anything.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast toast = makeToast(appContext, duration);
                    toast.setText(text);
                    toast.show();
                }
            });
        }
    }

    public static void showTextCentered(final Context context, final String text) {
        showTextCenteredAt(context, text, Toast.LENGTH_SHORT);
    }

    public static void showTextCenteredAt(final Context context, final String text, final int duration) {
        if (!TextUtils.isEmpty(text) && context != null) {
            final Context appContext = context.getApplicationContext();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast toast = makeToast(appContext, duration);
                    toast.setText(text);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.show();
                }
            });
        }
    }

    public static void showView(final Context context, final View view) {
        showViewAt(context, view, Toast.LENGTH_SHORT);
    }

    public static void showViewAt(final Context context, final View view, final int duration) {
        if (null != view && context != null) {
            final Context appContext = context.getApplicationContext();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast toast = makeToast(appContext, duration);
                    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
                    toast.setView(view);
                    toast.show();
                }
            });
        }
    }

    /**
     * Cancels the earlier toast first, so fast repeated calls replace each other instead of
     * queueing. The toast is created with empty text and the caller sets its content afterwards.
     */
    private static Toast makeToast(Context context, int duration) {
        if (null != currentToast) {
            currentToast.cancel();
        }
        currentToast = Toast.makeText(context.getApplicationContext(), "", duration);
        hookToastHandler(currentToast);
        return currentToast;
    }

    /**
     * Swaps the toast's internal handler for a wrapper around it. Any reflection failure is
     * reported, and the toast then keeps its original handler.
     */
    private static void hookToastHandler(Toast toast) {
        if (null == toastTnField || null == toastHandlerField) {
            return;
        }

        try {
            Object tnInstance = toastTnField.get(toast);
            Handler innerHandler = (Handler) toastHandlerField.get(tnInstance);
            toastHandlerField.set(tnInstance, new SafeToastHandler(innerHandler));
        } catch (Exception e) {
            if (ServiceLocator.getInstance().getCommonService() != null) {
                ServiceLocator.getInstance().getCommonService().reportException(e);
            }
        }
    }

    /**
     * Handler that forwards messages to the wrapped handler and catches Exception from both
     * dispatch and handling, sending it to the common service when one is registered.
     */
    public static class SafeToastHandler extends Handler {

        private Handler target;

        public SafeToastHandler(Handler target) {
            this.target = target;
        }

        @Override
        public void dispatchMessage(@NonNull Message msg) {
            try {
                // Messages without a callback reach this class's handleMessage, which forwards
                // them to target. Messages with a Runnable callback run that callback here, inside
                // the try.
                super.dispatchMessage(msg);
            } catch (Exception e) {
                if (ServiceLocator.getInstance().getCommonService() != null) {
                    ServiceLocator.getInstance().getCommonService().reportException(e);
                }
            }
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            try {
                // Calls target.handleMessage directly, so any Handler.Callback set on target is
                // not consulted.
                target.handleMessage(msg);
            } catch (Exception e) {
                if (ServiceLocator.getInstance().getCommonService() != null) {
                    ServiceLocator.getInstance().getCommonService().reportException(e);
                }
            }
        }
    }

}
