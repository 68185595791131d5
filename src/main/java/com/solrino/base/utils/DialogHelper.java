/*
 * Sets up bottom-sheet dialogs, runs small feedback animations, and builds a confirm dialog.
 * showDialog unwraps the dialog's context to its Activity and skips showing once that Activity is
 * finishing or destroyed. The window is set to bottom gravity and full width before show. Each
 * animation starts at once and is not kept.
 */
package com.solrino.base.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.base.view.CommonDialog;
import com.solrino.library.view.ActionSheetDialog;

/**
 * 底部弹窗的窗口样式与显示, 以及几个简单的提示动画.
 */
public class DialogHelper {

    private DialogHelper() {
    }

    /**
     * 弹窗贴底显示, 宽度铺满屏幕.
     */
    public static void adjustWindow(ActionSheetDialog dialog) {
        // A null dialog and a dialog without a window are both ignored.
        Window window = dialog == null ? null : dialog.getWindow();
        if (window == null) {
            return;
        }
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public static void applyWindowStyle(ActionSheetDialog dialog) {
        adjustWindow(dialog);
    }

    public static void setupDialog(ActionSheetDialog dialog) {
        adjustWindow(dialog);
    }

    /**
     * 页面还在时以底部样式显示弹窗.
     */
    public static void showDialog(ActionSheetDialog dialog) {
        if (dialog == null) {
            return;
        }
        Activity activity = findActivity(dialog.getContext());
        // When no Activity can be found, the dialog is still shown.
        if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
            return;
        }
        adjustWindow(dialog);
        dialog.show();
    }

    public static void showSafely(ActionSheetDialog dialog) {
        showDialog(dialog);
    }

    private static Activity findActivity(Context context) {
        // Each step moves one layer down the ContextWrapper chain until an Activity appears. A
        // non-wrapper context ends the search with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * 左右抖动提示, offsetDp 为抖动幅度.
     */
    public static void shake(View view, int offsetDp) {
        if (view == null) {
            return;
        }
        // The dp amplitude is converted to pixels and divided by 5. For example, 10 dp at density
        // 3 gives 30 px / 5 = 6 px.
        float offset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, offsetDp, view.getResources().getDisplayMetrics()) / 5f;
        // Keyframes go right, left, right, left, and end at 0, so the view comes back to where it
        // started.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", 0, offset, -offset, offset, -offset, 0);
        animator.setDuration(400);
        animator.start();
    }

    /**
     * 点赞等点击反馈: 放大后回弹.
     */
    public static void animateView(ImageView view) {
        if (view == null) {
            return;
        }
        AnimatorSet set = new AnimatorSet();
        // Both axes run in one set so the view keeps its aspect ratio while it grows to 1.3 times
        // and back.
        set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.3f, 1f),
                ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.3f, 1f));
        set.setDuration(300);
        set.start();
    }

    public static void animateClick(ImageView view) {
        animateView(view);
    }

    /**
     * 引导提示: 连续跳动几次吸引注意.
     */
    public static void showGuide(ImageView view) {
        if (view == null) {
            return;
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", 0, -12f, 0);
        animator.setDuration(500);
        // A repeat count of 3 means the hop plays four times in total.
        animator.setRepeatCount(3);
        animator.start();
    }

    public static void hideView(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public static void triggerClick(TextView view) {
        if (view != null) {
            view.performClick();
        }
    }

    /**
     * 显示确认弹窗. title 为空时不设标题; titleVisibility 为标题栏的可见性 (View.GONE 等).
     */
    public static CommonDialog showOptionDialog(Context context, String title, String content,
                                                String cancelText, String confirmText, int titleVisibility,
                                                CommonDialog.OnCancelClickListener cancelListener,
                                                CommonDialog.ConfirmClickListener confirmListener) {
        CommonDialog dialog = new CommonDialog(context);
        // A null title leaves the dialog's default title. An empty title is still set.
        if (title != null) {
            dialog.setTitle(title);
        }
        dialog.setTitleVisibility(titleVisibility);
        dialog.setContent(content);
        dialog.setCancelText(cancelText);
        dialog.setConfirmText(confirmText);
        dialog.setCancelListener(cancelListener);
        dialog.setConfirmClickListener(confirmListener);
        dialog.show();
        // The dialog is returned already shown, so callers can dismiss it later.
        return dialog;
    }
}
