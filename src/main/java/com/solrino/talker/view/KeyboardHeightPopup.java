/*
 * Measures the soft keyboard with an invisible popup. The popup is zero pixels wide, spans the
 * full height and uses ADJUST_RESIZE, so when the keyboard opens, the popup's visible frame
 * shrinks. Each global layout compares the frame's bottom with the largest bottom seen so far and
 * reports the gap to the listener. Callers construct the popup with an activity, set a listener,
 * call show, and call unregisterLayoutListener when they are done.
 */
package com.solrino.talker.view;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 获取软件键盘高度（类似各种输入法中输入表情文字的高度）的PopupWindow。
 *
 */
public class KeyboardHeightPopup extends PopupWindow implements ViewTreeObserver.OnGlobalLayoutListener {

    private Activity activity;
    private View anchorView;

    /**
     * Largest visible-frame bottom seen so far. It starts at 0, so the first layout sets it,
     * normally while the keyboard is closed.
     */
    private int maxVisibleBottom;

    private KeyboardHeightListener listener;

    public KeyboardHeightPopup(Activity activity) {
        super(activity);
        this.activity = activity;
        anchorView = new View(activity);
        setContentView(anchorView);
        anchorView.getViewTreeObserver().addOnGlobalLayoutListener(this);

        // Zero width keeps the popup out of sight, while full height and INPUT_METHOD_NEEDED make
        // it resize along with the keyboard.
        setBackgroundDrawable(new ColorDrawable(0));
        setWidth(0);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
    }

    /**
     * 显示PopupWindow
     */
    public KeyboardHeightPopup show() {
        if (!isShowing()) {
            final View decorView = activity.getWindow().getDecorView();
            // Posted to the decor view, so showAtLocation runs on a later pass of the UI thread
            // rather than inside the caller, for example during onCreate.
            decorView.post(new Runnable() {
                @Override
                public void run() {
                    showAtLocation(decorView, Gravity.NO_GRAVITY, 0, 0);
                }
            });
        }
        return this;
    }

    /**
     * 设置键盘高度监听
     */
    public void setListener(KeyboardHeightListener listener) {
        this.listener = listener;
    }

    /**
     * 监听键盘高度变化
     */
    public interface KeyboardHeightListener {
        /**
         * 更新当前键盘高度
         *
         * @param keyboardHeight >0：当前键盘高度 <=0：键盘已隐藏
         */
        void onKeyboardHeightChanged(int keyboardHeight);
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        anchorView.getWindowVisibleDisplayFrame(r);
        // Worked example: if the maximum bottom is 2000 and the keyboard raises the bottom to
        // 1200, the listener gets 800. When the keyboard closes, the bottom returns to 2000 and
        // the listener gets 0.
        if (r.bottom > maxVisibleBottom) {
            maxVisibleBottom = r.bottom;
        }
        int diff = maxVisibleBottom - r.bottom;

        if (listener != null) {
            listener.onKeyboardHeightChanged(diff);
        }

    }

    /**
     * 注销键盘监听
     */
    public void unregisterLayoutListener() {
        // removeOnGlobalLayoutListener exists only from API 16; older versions use the deprecated
        // name.
        if (Build.VERSION.SDK_INT >= 16) {
            anchorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            anchorView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }

}
