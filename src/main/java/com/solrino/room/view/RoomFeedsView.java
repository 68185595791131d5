/*
 * Flips between two reused image views with a vertical slide: each new icon is loaded into the
 * hidden view, which rises from below while the shown one slides out the top. The constructor
 * builds both the children and the animations, so showNextImage is the only call needed
 * afterwards.
 */
package com.solrino.room.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.PathInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

/**
 * 上下翻动切换显示图标的ViewFlipper
 */
public class RoomFeedsView extends ViewFlipper {
    private static final int ANIMATION_DURATION = 1000;//动画时长

    public RoomFeedsView(Context context) {
        this(context, null);
    }

    public RoomFeedsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        setInOutAnimation();
    }

    private void setInOutAnimation() {
        setInAnimation(getInFromBottomAnimation());
        setOutAnimation(getOutToTopAnimation());
    }

    /**
     * Exactly two children are added, and showNextImage alternates between them instead of
     * creating new views.
     */
    private void initView(Context context) {
        final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        ImageView img1 = new ImageView(context);
        ImageView img2 = new ImageView(context);
        addView(img1, lp);
        addView(img2, lp);
    }

    /**
     * 显示下一张图片
     *
     * @param res 图片的resId
     */
    public void showNextImage(int res) {
        int curIndex = getDisplayedChild();
        curIndex++;
        // With two children the index alternates: if child 1 is shown, 1 + 1 = 2 reaches the child
        // count and wraps to 0.
        if (curIndex >= getChildCount()) {
            curIndex = 0;
        }

        ((ImageView) getChildAt(curIndex)).setImageResource(res);
        // showNext advances to the same index computed above, so the image just set is the one
        // that slides in.
        showNext();
    }

    private Animation getInFromBottomAnimation() {
        // Y moves from 1.0 to 0.0 of the view's own height, so the view rises from one full height
        // below into place, easing out over 1000 ms.
        Animation inFromBottom = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        inFromBottom.setDuration(ANIMATION_DURATION);
        inFromBottom.setInterpolator(new PathInterpolator(0.25f, 0.1f, 0.25f, 1f));
        return inFromBottom;
    }

    private Animation getOutToTopAnimation() {
        // Mirror of the in animation: Y goes from 0 to -1.0 of its height, so the outgoing view
        // leaves upward in step with the incoming one.
        Animation outToTop = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
        outToTop.setDuration(ANIMATION_DURATION);
        outToTop.setInterpolator(new PathInterpolator(0.25f, 0.1f, 0.25f, 1f));
        return outToTop;
    }
}
