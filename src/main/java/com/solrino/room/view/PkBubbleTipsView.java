/*
 * Shows a short tip bubble under an anchor view. show() adds this full-screen overlay to a
 * container and, after the next layout, places the text on the side of the anchor with more
 * horizontal room. The bubble is removed after three seconds, on any tap on the overlay, on a new
 * show(), or when the view is detached. mShowing and the single mHideRunnable tie these paths
 * together, so a pending timeout can always be cancelled.
 */
package com.solrino.room.view;

import android.content.Context;
import android.graphics.Point;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.solrino.base.ScreenSize;
import com.solrino.room.R;

import me.nereo.multi_image_selector.utils.ScreenUtils;

public class PkBubbleTipsView extends FrameLayout implements View.OnClickListener {

    /**
     * Offsets are in dp and are converted to pixels with ScreenSize.ONE_DP: 3 dp below the anchor
     * and 5 dp of horizontal overhang.
     */
    private static final int VERTICAL_OFFSET_FACTOR = 3;
    private static final int HORIZONTAL_OFFSET_FACTOR = 5;

    private static final long DISPLAY_DURATION_MS = 3 * 1000;

    /**
     * Kept as one instance so that removeCallbacks in hide and in onDetachedFromWindow can cancel
     * the exact pending timeout.
     */
    private Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    private boolean mShowing;
    private TextView mContentView;

    private int mHorizontalOffset = HORIZONTAL_OFFSET_FACTOR * ScreenSize.ONE_DP;
    private int mVerticalOffset = VERTICAL_OFFSET_FACTOR * ScreenSize.ONE_DP;

    public PkBubbleTipsView(Context context) {
        this(context, null);
    }

    public PkBubbleTipsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PkBubbleTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.live_layout_pk_bubble_tips, this);
        // Filling the parent makes taps anywhere outside the bubble land on this overlay's click
        // listener, which dismisses it.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setOnClickListener(this);

        mContentView = (TextView) findViewById(R.id.tv_content);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(mHideRunnable);
    }

    public void show(ViewGroup container, View view, SpannableString content) {
        // A null container, a null anchor or empty content is ignored, and nothing is shown.
        if (container == null || view == null || TextUtils.isEmpty(content)) return;
        // Re-showing first removes the overlay from its current parent. addView would throw if
        // this view still had one, and the old timer is cancelled as well.
        if (mShowing) {
            hide();
        }

        mShowing = true;
        // INVISIBLE rather than GONE keeps the text measured, so its width is known when the
        // positioning runnable runs, yet it is not drawn at a stale position.
        mContentView.setVisibility(INVISIBLE);
        mContentView.setText(content);
        container.addView(this);

        positionBubble(view);
    }

    public void hide() {
        mShowing = false;
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        removeCallbacks(mHideRunnable);
    }

    private void positionBubble(final View anchorView) {
        final int viewWidth = anchorView.getWidth();
        final int viewHeight = anchorView.getHeight();
        final int[] originViewLocation = new int[2];
        anchorView.getLocationOnScreen(originViewLocation);
        // Wait for the content view's layout
        mContentView.post(new Runnable() {
            @Override
            public void run() {
                Point screenSize = ScreenUtils.getScreenSize(getContext());
                int screenWidth = screenSize.x;
                int leftSpace = originViewLocation[0];
                int rightSpace = screenWidth - originViewLocation[0] - viewWidth;

                // Picks the wider side. On a 1080 px screen, an anchor at x=100 and 80 px wide
                // leaves 100 on the left and 900 on the right, so the bubble's left edge sits 5 dp
                // left of the anchor's left edge.
                if (leftSpace < rightSpace) {
                    // 显示在右方
                    mContentView.setX(leftSpace - mHorizontalOffset);
                    mContentView.setBackgroundResource(R.drawable.live_pk_bubble_tips_left);
                } else {
                    //显示在左方
                    mContentView.setX(screenWidth - rightSpace - mContentView.getWidth() + mHorizontalOffset);
                    mContentView.setBackgroundResource(R.drawable.live_pk_bubble_tips_right);
                }
                int top = ScreenUtils.getStatusBarHeight(getContext());
                // Screen y of the anchor's bottom, minus the status bar height, plus 3 dp. The
                // status bar subtraction matches only when this overlay's top sits right under the
                // status bar.
                mContentView.setY(originViewLocation[1] - top + viewHeight + mVerticalOffset);
                mContentView.setVisibility(VISIBLE);
                // The 3 second timeout starts only once the bubble is placed and visible.
                postDelayed(mHideRunnable, DISPLAY_DURATION_MS);
            }
        });
    }

    @Override
    public void onClick(View v) {
        hide();
    }
}
