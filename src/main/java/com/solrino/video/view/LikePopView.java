/*
 * Container that turns quick taps into a single like or, for two or more taps in a row, a floating
 * heart at the touch point. dispatchTouchEvent times each press and posts short ones to a
 * main-looper handler. The handler counts them against a timeout: a lone tap fires the like
 * listener once the timeout passes, while every tap from the second on plays showLikeAnimation and
 * fires the double-click listener. Events still flow on to children through the normal dispatch.
 * Static helpers build linear ObjectAnimators for the heart.
 */
package com.solrino.video.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.solrino.base.view.LiveMainViewsContainer;
import com.solrino.library.utils.density.TimeUtils;
import com.solrino.video.R;

public class LikePopView extends LiveMainViewsContainer {

    private Context context;
    private Handler clickHandler;
    /**
     * Number of hearts still animating; animating stays true until it drops back to 0.
     */
    private int activeLikes;
    private boolean animating;
    private boolean placeholderAdded;
    /**
     * Wait after a first tap before it counts as a single like.
     */
    private int singleClickMillis = 200;
    /**
     * Window after any later tap in which a further tap still counts as part of the same combo.
     */
    private int comboClickMillis = 1000;
    private static final int MSG_SINGLE_CLICK = 0;
    private static final int MSG_CLICK = 1;
    private static float lastTouchX;
    private static float lastTouchY;
    private static float lastOffsetX;
    private static float lastOffsetY;

    private static long lastTapTime;
    private LikeClickListener likeListener; // 喜欢
    private DoubleClickListener doubleClickListener; // 双击

    public interface LikeClickListener {
        void onLikeClick();
    }

    public interface DoubleClickListener {
        void onDoubleClick();
    }

    private MotionEvent lastEvent;

    public LikePopView(Context context) {
        super(context);
        initContext(context);
    }

    public LikePopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initContext(context);
    }

    public LikePopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initContext(context);
    }

    private void initContext(Context context) {
        this.context = context;
        clickHandler = new Handler(Looper.getMainLooper()) {
            // Taps in the current sequence; reset when the timeout message runs.
            private int clickCount = 0;

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case MSG_SINGLE_CLICK:
                        // Only a sequence of exactly one tap yields a like. A combo of two or more
                        // taps does not, and in both cases the count restarts.
                        if (clickCount <= 1) {
                            // 视为单击
                            if (likeListener != null) {
                                likeListener.onLikeClick();
                            }
                        }
                        clickCount = 0;
                        break;
                    case MSG_CLICK:
                        // 设置超时
                        removeMessages(MSG_SINGLE_CLICK);
                        if (clickCount == 0) {
                            sendEmptyMessageDelayed(MSG_SINGLE_CLICK, singleClickMillis);
                        } else {
                            sendEmptyMessageDelayed(MSG_SINGLE_CLICK, comboClickMillis);
                        }
                        clickCount++;
                        // Every tap after the first, not only the second, plays a heart and calls
                        // the double-click listener.
                        if (clickCount > 1) {
                            showLikeAnimation(lastEvent);
                            if (doubleClickListener != null) {
                                doubleClickListener.onDoubleClick();
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    private long downTime2;
    private long upTime2;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Kept for the heart's position, which the handler reads from it only when MSG_CLICK is
        // handled.
        this.lastEvent = ev;

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downTime2 = TimeUtils.getCurrentMillis();
                break;
            case MotionEvent.ACTION_UP:
                upTime2 = TimeUtils.getCurrentMillis();
                long clickTime = upTime2 - downTime2;
                // A press held 500 ms or longer is not counted as a tap. The event is passed on
                // below whatever the result.
                if (clickTime < 500) {
                    clickHandler.sendEmptyMessage(MSG_CLICK);
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // This runs only on the first draw, when the size is known. It adds a hidden 60 by 60 copy
        // of the heart image with margins that put its left edge 200 px from the right side and
        // its top 300 px above the vertical middle.
        if (placeholderAdded) {
            return;
        }
        placeholderAdded = true;

        ImageView image = new ImageView(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(60, 60);
        params.leftMargin = getWidth() - 200;
        params.topMargin = getHeight() / 2 - 300;
        image.setImageDrawable(getResources().getDrawable(R.drawable.video_icon_video_praise_big_s));
        image.setLayoutParams(params);
        addView(image);
        image.setVisibility(View.GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    private void showLikeAnimation(MotionEvent motionEvent) {
        final ImageView image = new ImageView(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Margins offset the heart 150 px left of and 300 px above the touch point.
        params.leftMargin = (int) (motionEvent.getX()) - 150;
        params.topMargin = (int) (motionEvent.getY()) - 300;
        image.setImageDrawable(getResources().getDrawable(R.drawable.video_icon_video_praise_big_s));
        image.setLayoutParams(params);
        addView(image);
        activeLikes++;
        AnimatorSet animatorSet = new AnimatorSet();
        // Timeline from start: from 0 to 100 ms the heart shrinks from 2x to 0.9x while fading in,
        // and from 150 to 200 ms it settles to 1x. From 400 ms it rises 600 px over 800 ms, fades
        // out over 300 ms and grows to 3x over 700 ms. The set ends when its longest part, the
        // rise, ends at 1200 ms.
        animatorSet.play(createPropertyAnimator(image, "scaleX", 2f, 0.9f, 100, 0))
                .with(createPropertyAnimator(image, "scaleY", 2f, 0.9f, 100, 0))
                .with(createAlphaAnimator(image, 0f, 1f, 100, 0))
                .with(createPropertyAnimator(image, "scaleX", 0.9f, 1f, 50, 150))
                .with(createPropertyAnimator(image, "scaleY", 0.9f, 1f, 50, 150))
                .with(createTranslationYAnimator(image, 0f, -600f, 800, 400))
                .with(createAlphaAnimator(image, 1f, 0f, 300, 400))
                .with(createPropertyAnimator(image, "scaleX", 1f, 3f, 700, 400))
                .with(createPropertyAnimator(image, "scaleY", 1f, 3f, 700, 400));
        animatorSet.start();
        animating = true;
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // removeViewInLayout detaches the finished heart without requesting a new layout
                // pass.
                removeViewInLayout(image);
                activeLikes--;
                if (activeLikes == 0) {
                    animating = false;
                }
            }
        });
    }

    /**
     * Every helper uses a linear interpolator, so the property changes at a constant rate once the
     * start delay has passed.
     */
    public static ObjectAnimator createPropertyAnimator(View view, String propertyId,
                                                        float startValue, float endValue, long duration, long startDelay) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, propertyId, startValue, endValue);
        animator.setInterpolator(new LinearInterpolator());
        animator.setStartDelay(startDelay);
        animator.setDuration(duration);
        return animator;
    }

    public static ObjectAnimator createTranslationXAnimator(View view,
                                                            float startValue, float endValue, long duration, long startDelay) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", startValue,
                endValue);
        animator.setInterpolator(new LinearInterpolator());
        animator.setStartDelay(startDelay);
        animator.setDuration(duration);
        return animator;
    }

    public static ObjectAnimator createTranslationYAnimator(View view,
                                                            float startValue, float endValue, long duration, long startDelay) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", startValue,
                endValue);
        animator.setInterpolator(new LinearInterpolator());
        animator.setStartDelay(startDelay);
        animator.setDuration(duration);
        return animator;
    }

    public static ObjectAnimator createAlphaAnimator(View view, float startValue,
                                                     float endValue, long duration, long startDelay) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", startValue, endValue);
        animator.setInterpolator(new LinearInterpolator());
        animator.setStartDelay(startDelay);
        animator.setDuration(duration);
        return animator;
    }

    public static ObjectAnimator createRotationAnimator(View view, long duration, long startDelay, float... values) {
        ObjectAnimator rotation = ObjectAnimator.ofFloat(view, "rotation", values);
        rotation.setDuration(duration);
        rotation.setStartDelay(startDelay);
        // Returning v unchanged gives the same linear timing as the other helpers.
        rotation.setInterpolator(new TimeInterpolator() {
            @Override
            public float getInterpolation(float v) {
                return v;
            }
        });
        return rotation;
    }

    public int getSingleClickMillis() {
        return singleClickMillis;
    }

    /**
     * A new value applies only to timeouts scheduled after the change; one already pending keeps
     * its delay.
     */
    public void setSingleClickMillis(int millis) {
        this.singleClickMillis = millis;
    }

    public int getComboClickMillis() {
        return comboClickMillis;
    }

    public void setComboClickMillis(int millis) {
        this.comboClickMillis = millis;
    }

    public void setOnLikePopClickListenser(LikeClickListener listener) {
        this.likeListener = listener;
    }

    public void setOnDoubleClickListener(DoubleClickListener listener) {
        this.doubleClickListener = listener;
    }
}
