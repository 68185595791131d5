package com.solrino.video.util;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Shows a video's comment list as a bottom sheet over the player page.
 */
public class CommentPopupHelper {

    /**
     * Shows the content in a popup at the bottom of the anchor's window, full width and two
     * thirds of the screen high; a touch outside closes it. The content is visible exactly while
     * the popup shows.
     */
    public static void show(final View content, View anchor) {
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        int height = anchor.getResources().getDisplayMetrics().heightPixels * 2 / 3;
        PopupWindow popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, height, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                content.setVisibility(View.GONE);
            }
        });
        content.setVisibility(View.VISIBLE);
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }
}
