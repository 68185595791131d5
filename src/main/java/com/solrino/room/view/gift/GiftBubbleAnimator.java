/*
 * Runs a two-phase animation and reports each frame to a GiftBubbleListener. The show phase counts
 * from 0 to maxWidth + minX. For each value it reports a width capped at maxWidth together with
 * the raw value. When the show phase ends, it calls hide on the listener and starts the hide
 * phase, which counts from 0 to hideRange and reports a falling alpha. showBubble is the entry
 * point: unless the gift id is a repeat, it cancels any running show, rebuilds both animators and
 * starts the show.
 */
package com.solrino.room.view.gift;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.animation.LinearInterpolator;

import com.solrino.base.AppManager;
import com.solrino.base.log.AppLog;
import com.solrino.library.utils.density.DensityUtils;

public class GiftBubbleAnimator<T extends GiftBubbleListener> {

    private static String TAG = GiftBubbleAnimator.class.getSimpleName();

    public static int showDuration = 300;
    public static int hideDuration = 300;

    private int maxWidth;
    private int minX;
    private int startX;
    private int startValue = 0;
    private int bubbleSize;
    private int edgeOffset;

    private int currentX; //当前正在显示的宽
    private ValueAnimator showAnimator;
    private ValueAnimator hideAnimator;

    private int spacing;
    private int animatedX = 0;//用来表示真正在显示的Offset距离
    private int hideRange; //隐藏动画需要移动的范围

    private long giftId = 0;

    private Context context;

    private T listener;

    public GiftBubbleAnimator() {
        init();
    }

    public void setListener(T listener) {
        this.listener = listener;
    }

    private void init() {
        initDefaults();
        initDimensions();
        // The constructor builds a show animator but does not start it. At this point no listener
        // is set yet, so the stop call inside is skipped.
        startShowAnimation();
    }

    private void initDefaults() {
    }

    private void initDimensions() {
        context = AppManager.getInstance().getContext();
        maxWidth = DensityUtils.dpToPx(context, 246);
        startX = bubbleSize + DensityUtils.dpToPx(context, 6);
        minX = DensityUtils.dpToPx(context, 27);
        bubbleSize = DensityUtils.dpToPx(context, 40);
        edgeOffset = DensityUtils.dpToPx(context, 5);
        hideRange = DensityUtils.dpToPx(context,30);
    }

    public void startShowAnimation() {
        // In dp, the value runs from 0 to 246 + 27 = 273. The last 27 dp move only the raw value,
        // while the reported width stays at maxWidth.
        showAnimator = ValueAnimator.ofInt(startValue, maxWidth + minX);
        if (showAnimator != null) {
            showAnimator.setDuration(showDuration);
            showAnimator.setInterpolator(new LinearInterpolator());
            showAnimator.setRepeatCount(0);
            showAnimator.setStartDelay(300);
            // Each rebuild tells the listener to stop before the new animation is wired up; the
            // frame layout passes this on to its particle view's pause method.
            if (listener != null)
                listener.stop();
            showAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    animatedX = (int) animation.getAnimatedValue();
                    // Example: a raw value of 260 dp is reported as currentX = 246 and animatedX =
                    // 260. This lets the slanted cut and the light keep sliding after the mask has
                    // stopped widening.
                    if (animatedX <= maxWidth) {
                        currentX = animatedX;
                    } else {
                        currentX = maxWidth;
                    }
                    if (listener != null) {
                        listener.updatePosition(currentX, animatedX);
                    }
                }
            });
            showAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (listener != null)
                        listener.show();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (listener != null)
                        listener.hide();

                    // Only the hide animator held in the field when the show ends is started, so
                    // startHideAnimation must have run first, as showBubble ensures.
                    if (hideAnimator != null)
                        hideAnimator.start();
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
    }

    public void startHideAnimation() {
        hideAnimator = ValueAnimator.ofInt(0,hideRange);
        if (hideAnimator != null) {
            hideAnimator.setDuration(hideDuration);
            hideAnimator.setInterpolator(new LinearInterpolator());
            hideAnimator.setRepeatCount(0);
            hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int offset = (int) animation.getAnimatedValue();
                    // The alpha falls linearly from 255 to 0. Example: at half of hideRange the
                    // offset ratio is 0.5, which gives an alpha of 127.5.
                    float alpha = 255 * (1-(float)offset/hideRange);
                    if (listener != null) {
                        listener.updateAlpha(alpha,offset);
                    }

                }
            });
        }
    }

    public void cancelShowAnimation() {
        // isStarted is also true during the 300 ms start delay. The listeners are removed before
        // cancel because cancel still fires onAnimationEnd, which would otherwise call hide and
        // start the hide phase.
        if (showAnimator != null && showAnimator.isStarted()) {
            showAnimator.removeAllListeners();
            showAnimator.removeAllUpdateListeners();
            showAnimator.cancel();
            showAnimator = null;
            animatedX = 0;
        }
    }

    /**
     * 与当前礼物id相同且不为0时不重复显示
     */
    public void showBubble(long giftId) {
        // showBubble never writes giftId itself. Repeats are skipped only when a caller has stored
        // the same nonzero id through setGiftId; an id of 0 always replays.
        if (this.giftId == giftId && giftId != 0)
            return;
        cancelShowAnimation();
        startShowAnimation();
        startHideAnimation();
        AppLog.logLiveCommon(TAG, "showBubbleAnim" + " while gift is");
        if (showAnimator != null) {
            showAnimator.start();
        }

    }

    public void setGiftId(long giftId) {
        this.giftId = giftId;
    }

}
