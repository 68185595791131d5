/*
 * Shows one hint bubble image above a chosen share icon inside a container layout and can fade
 * that container out after three seconds. A single shared instance keeps a weak reference to the
 * last container. show fills that reference, and both the delayed hide task and removeBubble read
 * it. Each bubble is tagged with its platform code, which removeBubble later matches to take it
 * out.
 */
package com.solrino.live.share;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solrino.library.utils.density.DensityUtils;
import com.solrino.live.R;

import java.lang.ref.WeakReference;

public class ShareBubbleHelper {
    /**
     * Platform codes 1 to 5. They are also the bubble's view tag and match the share-way values
     * used by the share layout.
     */
    public static final int SHARE_WEIBO = 1;
    public static final int SHARE_WEIXIN = 2;
    public static final int SHARE_MOMENTS = 3;
    public static final int SHARE_QQ = 4;
    public static final int SHARE_QZONE = 5;
    /**
     * Created on the first getInstance call and shared afterwards.
     */
    private static ShareBubbleHelper instance;
    /**
     * Weak, so the helper does not keep the container alive. It is null until show runs for the
     * first time.
     */
    private WeakReference<LinearLayout> layoutRef;
    /**
     * Bubble width in dp, set per platform by each show call.
     */
    private int bubbleWidth;
    private int bubbleHeight;

    public static ShareBubbleHelper getInstance() {
        if (instance == null) {
            instance = new ShareBubbleHelper();
        }
        return instance;
    }

    public void show(Context context, LinearLayout shareLayout, View shareIcon, int sharePlatform, boolean autoHide) {
        if (context == null && shareLayout == null && shareIcon == null) {
            return;
        }
        layoutRef = new WeakReference<>(shareLayout);

        // Filled with the icon's x and y on screen; only x is used below.
        final int[] location = new int[2];

        shareIcon.getLocationOnScreen(location);

        ImageView bubble = new ImageView(context);
        // An unknown platform code leaves the image empty and keeps the width from the previous
        // call.
        switch (sharePlatform) {
            case SHARE_WEIBO:
                bubbleWidth = 152;
                bubbleHeight = 58;
                bubble.setImageResource(R.drawable.bg_create_live_share_wei_bo);
                break;
            case SHARE_WEIXIN:
                bubbleWidth = 196;
                bubbleHeight = 58;
                bubble.setImageResource(R.drawable.bg_create_live_share_wei_xin);
                break;
            case SHARE_MOMENTS:
                bubbleWidth = 216;
                bubbleHeight = 58;
                bubble.setImageResource(R.drawable.bg_create_live_share_peng_you_quan);
                break;
            case SHARE_QQ:
                bubbleWidth = 186;
                bubbleHeight = 58;
                bubble.setImageResource(R.drawable.bg_create_live_share_qq);
                break;
            case SHARE_QZONE:
                bubbleWidth = 186;
                bubbleHeight = 58;
                bubble.setImageResource(R.drawable.bg_create_live_share_kong_jian);
                break;
            default:
                break;
        }

        // Clearing first keeps at most one bubble in the container.
        shareLayout.removeAllViews();

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, (float) bubbleWidth), LinearLayout.LayoutParams.WRAP_CONTENT);

        // center the bubble above the icon
        int left = location[0] + shareIcon.getMeasuredWidth() / 2 - DensityUtils.dip2px(context, (float) bubbleWidth) / 2;
        // Only the SHARE_WEIBO bubble is moved a further 60 px to the right.
        if (sharePlatform == 1) {
            left = left + 60;
        }
        layoutParams.setMargins(left, 0, 0, 0);

        bubble.setTag(sharePlatform);
        if (autoHide) {
            // Removing the pending hide first restarts the three-second countdown on repeated
            // shows instead of stacking several fades.
            handler.removeCallbacks(hideRunnable);
            handler.postDelayed(hideRunnable, 3*1000);
        }

        shareLayout.addView(bubble, 0, layoutParams);
        // The hide task fades the container to 0 and never restores it, so the alpha is set back
        // to 1 on each show.
        shareLayout.setAlpha(1.0f);
    }

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that built
     * the instance.
     */
    private Handler handler = new Handler();

    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            // The fade targets the whole container, not the bubble image. Its views remain and
            // only become transparent.
            LinearLayout bubble = layoutRef.get();
            if (bubble == null) {
                return;
            }
            ObjectAnimator animator = ObjectAnimator.ofFloat(bubble, "alpha", 1.0f, 0);
            animator.setDuration(200);
            animator.start();
        }
    };

    /**
     * findViewWithTag matches by equals, so passing a boxed platform code such as SHARE_QQ finds
     * the bubble tagged in show.
     */
    public void removeBubble(Object shareIcon) {
        if (layoutRef != null && layoutRef.get() != null) {
            LinearLayout bubble = layoutRef.get();
            View tag = bubble.findViewWithTag(shareIcon);
            if (tag != null) {
                bubble.removeView(tag);
            }
        }
    }

}
