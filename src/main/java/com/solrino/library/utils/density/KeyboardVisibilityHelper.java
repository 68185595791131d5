/*
 * Watches an activity's layout to detect the soft keyboard. On every global layout pass it
 * compares the decor view's height with the visible window frame, and reports the gap to the
 * callback only when that gap differs from the last one seen.
 */
package com.solrino.library.utils.density;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 描述：键盘状态显示状态
 */
public class KeyboardVisibilityHelper {
    public static void addKeyboardListener(Activity activity, final KeyboardCallback callback) {
        final View decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            // Starts at -1 so the first layout pass reports unless the gap is also -1.
            int lastKeyboardHeight = -1;

            @Override
            public void onGlobalLayout() {//布局改变后调用该函数
                Rect r = new Rect();
                decorView.getWindowVisibleDisplayFrame(r);
                int visibleDecorHeight = r.bottom - r.top;
                int decorHeight = decorView.getHeight();
                int diff = decorHeight - visibleDecorHeight;

                // Repeated layouts with an unchanged gap stay silent.
                if (lastKeyboardHeight != diff) {
                    double proportion = (double) visibleDecorHeight / decorHeight;
                    // Decor 2000 with visible 1400 gives 0.7, so open; visible 1700 gives 0.85, so
                    // closed; exactly 0.8 counts as open.
                    boolean isOpen = !(proportion > 0.8);
                    callback.onKeyboardChanged(diff, isOpen);
                }
                lastKeyboardHeight = diff;
            }

        });
    }


    public interface KeyboardCallback {
        void onKeyboardChanged(int height, boolean isOpen);
    }
}
