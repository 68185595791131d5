/*
 * Pull-to-refresh header for an xrecyclerview list, driven by a four-value state: 0 idle, 1 pulled
 * past the trigger, 2 refreshing, 3 done. a(float) grows the visible height by each pull delta and
 * switches between states 0 and 1 around a 75dp trigger height. a() on release starts a refresh if
 * the header is past the trigger, and then animates to the trigger height or to zero. b() reports
 * completion and, after one second, passes through state 3 to state 0 and collapses the header.
 * Each step is also reported to an optional RefreshCallback.
 */
package com.solrino.im.view.refresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solrino.im.R;
import com.solrino.library.utils.density.DensityUtils;

import xrecyclerview.BaseRefreshHeaderView;
import xrecyclerview.b_2;

public class IMRefreshHeader extends BaseRefreshHeaderView implements b_2 {
    private ImageView loadingImage;
    private AnimationDrawable frameAnimation;
    /**
     * Pull distance in pixels, 75dp, that the header must exceed to arm and start a refresh; it is
     * also the height held while refreshing.
     */
    private int triggerHeight;
    /**
     * The height of this inflated layout is the header's visible height; it starts at 0, so the
     * header is hidden.
     */
    private LinearLayout contentLayout;

    private RefreshCallback callback;

    public IMRefreshHeader(Context context) {
        this(context, null);
    }

    public IMRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);

        contentLayout = (LinearLayout) inflate(getContext(), R.layout.im_layout_refresh_header, null);

        LinearLayout.LayoutParams lp =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, 0);
        this.setLayoutParams(lp);
        this.setPadding(0, 0, 0, 0);

        addView(contentLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        // Bottom gravity keeps the content attached to the list as the height grows.
        setGravity(Gravity.BOTTOM);

        loadingImage = findViewById(R.id.frame_anim);

        measure(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        triggerHeight = DensityUtils.dip2px(getContext(), 75.0F);
        // The loading frames stay hidden until the state becomes 1 or 2.
        loadingImage.setVisibility(View.GONE);
    }

    /**
     * Does nothing; this header has no arrow image.
     */
    @Override
    public void setArrowImageView(int resid) {
    }

    /**
     * Does nothing; progress style is not used here.
     */
    @Override
    public void setProgressStyle(int style) {
    }

    // 0 普通，1 下拉，2 刷新中，3 完成
    private int state;

    /**
     * Repeating the current state is ignored. The callback sees the new state before the field
     * changes, so getState still returns the old value during it.
     */
    @Override
    public void setState(int state) {
        if (state == this.state) return;

        if (callback != null) {
            callback.onStateChanged(state);
        }

        // The frame animation is read from the ImageView lazily, on the first state change, so
        // setLoadingImageRes calls made before that take effect.
        if (frameAnimation == null) {
            frameAnimation = (AnimationDrawable) loadingImage.getDrawable();
        }
        switch (state) {
            case 0:
                loadingImage.setVisibility(View.GONE);
                break;
            case 1:
                if (frameAnimation != null && !frameAnimation.isRunning()) {
                    frameAnimation.start();
                }
                loadingImage.setVisibility(View.VISIBLE);
                break;
            case 2:
                if (frameAnimation != null && !frameAnimation.isRunning()) {
                    frameAnimation.start();
                }
                loadingImage.setVisibility(View.VISIBLE);
                // Entering refresh directly also animates the header to the trigger height.
                animateHeight(triggerHeight);
                break;
            case 3:
                if (frameAnimation != null && frameAnimation.isRunning()) {
                    frameAnimation.stop();
                }
                loadingImage.setVisibility(View.GONE);
                break;
            default:
                loadingImage.setVisibility(View.GONE);
                break;
        }

        this.state = state;
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public void setVisibleHeight(int height) {
        // Negative heights are clamped to 0.
        if (height < 0) height = 0;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
        lp.height = height;
        LinearLayout.LayoutParams loadingImageLp = (LinearLayout.LayoutParams) loadingImage.getLayoutParams();
        // Keeps the 75dp loading image centered in the visible area. Example: with 75dp = 225 px
        // and a height of 200, topMargin = 100-112 = -12.
        loadingImageLp.topMargin = (height / 2) - (DensityUtils.dip2px(getContext(), 75.0F) / 2);
        loadingImage.setLayoutParams(loadingImageLp);
        contentLayout.setLayoutParams(lp);
    }

    @Override
    public int getVisibleHeight() {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
        return lp.height;
    }

    @Override
    public void a(float deltaHeight) {
        if (callback != null) {
            callback.onPull(deltaHeight);
        }


        if (getVisibleHeight() > 0 || deltaHeight > 0) {
            setVisibleHeight((int) deltaHeight + getVisibleHeight());

            if (state <= 1) {
                if (getVisibleHeight() > triggerHeight) {
                    setState(1);
                } else {
                    setState(0);
                }
            }
        }

    }

    @Override
    public boolean a() {
        if (callback != null) {
            callback.onRelease(state);
        }

        boolean isOnRefresh = false;

        if (getVisibleHeight() > triggerHeight && state < 2) {
            setState(2);
            isOnRefresh = true;
        }

        // When no refresh runs, the header collapses to zero height.
        if (state != 2) {
            animateHeight(0);
        }

        // While refreshing, the header settles at the trigger height.
        if (state == 2) {
            animateHeight(triggerHeight);
        }
        return isOnRefresh;
    }

    @Override
    public void b() {
        if (callback != null) {
            callback.onRefreshComplete();
        }
        scheduleReset();
    }


    /**
     * 延迟一秒后恢复到普通状态并收起
     */
    public void scheduleReset() {
        // The Handler is bound to the calling thread's Looper, so this must be called on a thread
        // that has one.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Going through 3 stops the frame animation before returning to idle, since
                // setState(0) alone only hides the image.
                setState(3);
                setState(0);
                animateHeight(0);
            }
        }, 1000);
    }


    /**
     * Animates the visible height from its current value to the target over 300 ms, pushing each
     * frame through setVisibleHeight.
     */
    private void animateHeight(int height) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(getVisibleHeight(), height);
        valueAnimator.setDuration(300).start();
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int curHeight = (int) animation.getAnimatedValue();
                setVisibleHeight(curHeight);
            }
        });

        valueAnimator.start();
    }


    public void setCallback(RefreshCallback callback) {
        this.callback = callback;
    }

    /**
     * Ids that are zero or negative are ignored, keeping the current image.
     */
    public void setLoadingImageRes(int resId) {
        if (resId > 0) {
            loadingImage.setImageResource(resId);
        }
    }
}
