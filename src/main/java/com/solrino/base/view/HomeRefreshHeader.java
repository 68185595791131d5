/*
 * Drives a pull-to-refresh header whose height follows the drag and whose frame animation runs
 * while pulling or refreshing. onPull grows the container and switches between STATE_NORMAL and
 * STATE_PULLING around triggerHeight. onRelease either enters STATE_REFRESHING and holds the
 * container at triggerHeight, or animates it back to zero. onRefresh waits one second, passes
 * through STATE_DONE and STATE_NORMAL, and collapses the header. Every height change goes through
 * setVisibleHeight, and each real state change reaches the optional RefreshStateListener.
 */
package com.solrino.base.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solrino.base.R;
import com.solrino.library.utils.density.DensityUtils;

import xrecyclerview.BaseRefreshHeaderView;
import xrecyclerview.IRefreshHeader;

public class HomeRefreshHeader extends BaseRefreshHeaderView implements IRefreshHeader {

    private static final String TAG = "CustomHeaderView";

    private static final int STATE_NORMAL = 0;
    private static final int STATE_PULLING = 1;
    private static final int STATE_REFRESHING = 2;
    private static final int STATE_DONE = 3;

    private ImageView animImageView;
    private LinearLayout headerContainer;

    private AnimationDrawable frameAnimation;

    private RefreshStateListener listener;
    private boolean defaultLoading = true;

    private int state;
    /**
     * Height in pixels (75dp) that the container must exceed to arm, and then start, a refresh;
     * the header is also held at this height during a refresh.
     */
    private int triggerHeight;
    private final int maxHeight = 200;

    public HomeRefreshHeader(Context context) {
        this(context, null);
    }

    public HomeRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflated with no parent and added with height 0, so the header starts collapsed and
        // grows only through setVisibleHeight.
        headerContainer = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.refresh_header_home, null);

        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, 0);
        setLayoutParams(lp);

        setPadding(0, 0, 0, 0);

        LayoutParams headerParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        addView(headerContainer, headerParams);
        setGravity(Gravity.BOTTOM);

        animImageView = (ImageView) findViewById(R.id.frame_anim);
        measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        triggerHeight = DensityUtils.dip2px(getContext(), 75f);
        animImageView.setVisibility(GONE);
    }

    @Override
    public void setState(int state) {
        // A repeated state returns here, so the listener hears each transition only once and a
        // running animation is not touched.
        if (state == this.state) {
            return;
        }

        // The listener gets the new state while this.state still holds the old one.
        if (listener != null) {
            listener.onStateChanged(state);
        }

        // The drawable is read only once, on the first real state change, and it is cast to
        // AnimationDrawable. So the image set in the layout, or by setLoadingImageRes before then,
        // must be a frame animation. An image set later is not the one started and stopped here.
        if (frameAnimation == null) {
            frameAnimation = (AnimationDrawable) animImageView.getDrawable();
        }

        this.state = state;
        switch (state) {
            case STATE_PULLING:
                if (frameAnimation != null && !frameAnimation.isRunning()) {
                    frameAnimation.start();
                }
                animImageView.setVisibility(VISIBLE);
                break;
            case STATE_REFRESHING:
                if (frameAnimation != null && !frameAnimation.isRunning()) {
                    frameAnimation.start();
                }
                animImageView.setVisibility(VISIBLE);
                int height = triggerHeight;
                animateVisibleHeight(height);
                break;
            case STATE_DONE:
                if (frameAnimation != null && frameAnimation.isRunning()) {
                    frameAnimation.stop();
                }

                animImageView.setVisibility(GONE);
                break;
            case STATE_NORMAL:
                animImageView.setVisibility(GONE);
                break;
            default:
                animImageView.setVisibility(GONE);
        }

    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public void setVisibleHeight(int height) {
        // Negative heights, for example after a long upward drag in onPull, collapse the header to
        // zero.
        if (height < 0)
            height = 0;

        LayoutParams listHeaderLp = (LinearLayout.LayoutParams) headerContainer.getLayoutParams();
        listHeaderLp.height = height;

        LayoutParams imnLp = (LinearLayout.LayoutParams) animImageView.getLayoutParams();
        // Centres the 75dp image vertically. With a 200px container and 75dp equal to 150px,
        // topMargin is 100 - 75 = 25. Below a 150px container the margin becomes negative.
        imnLp.topMargin = height / 2 - DensityUtils.dip2px(getContext(), 75f) / 2;
        animImageView.setLayoutParams(imnLp);
        headerContainer.setLayoutParams(listHeaderLp);
    }

    @Override
    public int getVisibleHeight() {
        LayoutParams lp = (LinearLayout.LayoutParams) headerContainer.getLayoutParams();
        return lp.height;
    }

    /** 下拉过程中回调 */
    @Override
    public void onPull(float deltaY) {
        if (listener != null) {
            listener.onMove(deltaY);
        }

        // Only a downward drag can open a collapsed header; once it is open, upward drags
        // (negative deltaY) shrink it.
        if (getVisibleHeight() > 0 || deltaY > 0) {
            setVisibleHeight((int) deltaY + getVisibleHeight());
            // During STATE_REFRESHING or STATE_DONE a pull still changes the height but leaves the
            // state alone. Example with triggerHeight 150px: a height of 140 plus a deltaY of 20
            // gives 160, so the state becomes STATE_PULLING; dropping back to 150 returns it to
            // STATE_NORMAL.
            if (state <= STATE_PULLING) {
                if (getVisibleHeight() > triggerHeight) {
                    setState(STATE_PULLING);
                } else {
                    setState(STATE_NORMAL);
                }
            }
        }
    }

    /** 释放时回调 */
    @Override
    public boolean onRelease() {
        if (listener != null) {
            listener.onRelease(state);
        }

        boolean isOnRefresh = false;
        int height = getVisibleHeight();
        // Returns true only when this release starts the refresh. A release during a refresh that
        // is already running returns false but still settles the header at triggerHeight.
        if (height > triggerHeight && state < STATE_REFRESHING) {
            setState(STATE_REFRESHING);
            isOnRefresh = true;
        }
        if (state == STATE_REFRESHING) {
            height = triggerHeight;
        }

        if (state != STATE_REFRESHING) {
            animateVisibleHeight(0);
        }
        if (state == STATE_REFRESHING) {
            animateVisibleHeight(height);
        }

        return isOnRefresh;
    }

    /** 刷新过程中回调 */
    @Override
    public void onRefresh() {
        if (listener != null) {
            listener.onRefreshComplete();
        }
        // The completion callback fires at once; the header itself resets one second later.
        resetAfterDelay();
    }

    public void resetAfterDelay() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Going through STATE_DONE stops the frame animation before STATE_NORMAL, and the
                // listener sees both transitions.
                setState(STATE_DONE);
                setState(STATE_NORMAL);
                animateVisibleHeight(0);
            }
        }, 1000);
    }

    private void animateVisibleHeight(int height) {
        // Tweens from the current container height to the target over 300ms and sends each frame
        // through setVisibleHeight, so the clamp and the image centring apply.
        final ValueAnimator animator = ValueAnimator.ofInt(getVisibleHeight(), height);
        animator.setDuration(300).start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                setVisibleHeight((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    public void setCallback(RefreshStateListener callback) {
        listener = callback;
    }

    public void setLoadingImageRes(int resId) {
        if (resId > 0) {
            animImageView.setImageResource(resId);
        }
    }

    public void setIsDefaultLoading(boolean defaultLoading) {
        this.defaultLoading = defaultLoading;
    }

    @Override
    public void setProgressStyle(int style) {

    }

    @Override
    public void setArrowImageView(int resid) {

    }

    private void ignoreState(int state) {

    }
}
