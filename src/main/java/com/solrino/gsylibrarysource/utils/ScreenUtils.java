/*
 * Static helpers for screen metrics, dp conversion, system bar heights, hiding the soft keyboard,
 * finding the Activity behind a Context and a Wi-Fi check. Each reads from the Context or Activity
 * it is given and keeps no state. dp2px, dpToPx and dipToPx all delegate to dip2px, and
 * getActivity delegates to findActivity.
 */
package com.solrino.gsylibrarysource.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 屏幕尺寸、dp 换算、状态栏/标题栏高度和软键盘等工具。
 */
public class ScreenUtils {

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest for positive values: 3 dp at density
        // 2.5 is 7.5 + 0.5 = 8.0, giving 8 where a plain cast would give 7.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int dp2px(Context context, float dpValue) {
        return dip2px(context, dpValue);
    }

    public static int dpToPx(Context context, float dpValue) {
        return dip2px(context, dpValue);
    }

    public static int dipToPx(Context context, float dpValue) {
        return dip2px(context, dpValue);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        // When the platform has no dimen of this name, getIdentifier returns 0 and the method
        // returns 0 instead of throwing.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    public static int getActionBarHeight(Activity activity) {
        TypedArray typedArray = activity.obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
        // Falls back to 0 when the theme defines no actionBarSize; recycle returns the array to
        // the pool and must come after the read.
        int height = typedArray.getDimensionPixelSize(0, 0);
        typedArray.recycle();
        return height;
    }

    public static void hideSoftInput(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            // Without a focused view, the decor view's window token is used, so the request still
            // targets this window.
            focus = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * 从 context（可能是包装过的）找出所在的 Activity，找不到时返回 null。
     */
    public static Activity findActivity(Context context) {
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            // A context that wraps nothing further and is not an Activity ends the search with
            // null.
            if (!(context instanceof ContextWrapper)) {
                return null;
            }
            // Unwraps one layer per pass; for example, a ContextThemeWrapper around an Activity
            // yields the Activity on the second pass.
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static Activity getActivity(Context context) {
        return findActivity(context);
    }

    /**
     * Applies the same test as NetworkUtils.isWifiConnected, connected and of type TYPE_WIFI, and
     * a missing ConnectivityManager gives false.
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
