/*
 * Static helpers that show or hide the soft keyboard for a view through the context's input method
 * service. Each call does nothing when the context or the view is null, and the delayed variant
 * posts the show call onto the view's message queue.
 */
package com.solrino.library.view;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘的显示与隐藏
 */
public class KeyboardUtils {

    private static InputMethodManager getImm(Context context) {
        return context == null ? null : (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = getImm(context);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showKeyboard(Context context, View view) {
        InputMethodManager imm = getImm(context);
        if (imm != null && view != null) {
            // The view takes focus first so the input method has a focused target to attach to.
            view.requestFocus();
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** 延迟 delayMillis 毫秒后弹出键盘（等待界面布局完成） */
    public static void showKeyboard(final Context context, final View view, long delayMillis) {
        // A null view has no queue to post to.
        if (view == null) {
            return;
        }
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyboard(context, view);
            }
        }, delayMillis);
    }

    /**
     * Alias of hideKeyboard; showSoftInput below likewise forwards to showKeyboard.
     */
    public static void hideSoftInput(Context context, View view) {
        hideKeyboard(context, view);
    }

    public static void showSoftInput(Context context, View view) {
        showKeyboard(context, view);
    }
}
