/*
 * Keeps two children that fill the frame. setRollViews adds them with the second invisible, and
 * startRoll slides the first up and out while the second rises from below, both fading over 600
 * ms. setRollViews must be called first; before that, startRoll does nothing.
 */
package com.solrino.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Rolls one view out upwards while the next rolls in from below (a counter going from one number
 * to the next).
 */
public class RollViewAnimator extends FrameLayout {

    private static final long DURATION = 600;

    private View topView;
    private View bottomView;

    public RollViewAnimator(Context context) {
        super(context);
    }

    public RollViewAnimator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The view shown first and the view it rolls to.
     */
    public void setRollViews(View top, View bottom) {
        // Clearing first means a second call replaces both views instead of stacking four
        // children.
        removeAllViews();
        topView = top;
        bottomView = bottom;
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(top, lp);
        addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        bottom.setVisibility(INVISIBLE);
        setClipChildren(true);
    }

    public void startRoll() {
        if (topView == null || bottomView == null) {
            return;
        }
        // Posting defers the work until pending layout has run, so getHeight has a measured value
        // even when called right after setRollViews.
        post(new Runnable() {
            @Override
            public void run() {
                int height = getHeight();
                topView.setTranslationY(0);
                topView.animate().translationY(-height).alpha(0f).setDuration(DURATION).start();
                // The next view starts one full height below and transparent, so it rises by
                // exactly the distance the first view leaves by.
                bottomView.setTranslationY(height);
                bottomView.setAlpha(0f);
                bottomView.setVisibility(VISIBLE);
                bottomView.animate().translationY(0).alpha(1f).setDuration(DURATION).start();
            }
        });
    }
}
