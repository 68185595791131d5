package com.solrino.base.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Shows one floating guide at a time (for example the hand that points at a follow button): the
 * guide view bounces next to its anchor until it is hidden. Pages can hide and show it again
 * temporarily, pause it, or release it when they close.
 */
public class FloatViewManager {

    private static final FloatViewManager INSTANCE = new FloatViewManager();

    private WeakReference<View> anchorRef;
    private WeakReference<View> guideRef;
    private ObjectAnimator animator;
    private boolean temporarilyHidden;

    private FloatViewManager() {
    }

    public static FloatViewManager getInstance() {
        return INSTANCE;
    }

    /**
     * Shows the guide for the anchor; a guide shown before is hidden.
     */
    public void show(View anchor, View guide) {
        View old = guideRef == null ? null : guideRef.get();
        if (old != null && old != guide) {
            hide();
        }
        anchorRef = new WeakReference<>(anchor);
        guideRef = new WeakReference<>(guide);
        if (guide == null) {
            return;
        }
        guide.setVisibility(temporarilyHidden ? View.GONE : View.VISIBLE);
        if (animator != null) {
            animator.cancel();
        }
        float distance = guide.getResources().getDisplayMetrics().density * 6;
        animator = ObjectAnimator.ofFloat(guide, View.TRANSLATION_Y, 0f, -distance, 0f);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
    }

    public void showGuide(View anchor, View guide) {
        show(anchor, guide);
    }

    public void hide() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        View guide = guideRef == null ? null : guideRef.get();
        if (guide != null) {
            guide.setTranslationY(0f);
            guide.setVisibility(View.GONE);
        }
    }

    public void hideGuide() {
        hide();
    }

    /**
     * Hides the guide and forgets it.
     */
    public void dismiss() {
        hide();
        guideRef = null;
        anchorRef = null;
    }

    /**
     * Hides the guide for a while (e.g. while a panel covers the page) without forgetting it.
     */
    public void hideFloatViews() {
        temporarilyHidden = true;
        View guide = guideRef == null ? null : guideRef.get();
        if (guide != null) {
            guide.setVisibility(View.GONE);
        }
    }

    public void showFloatViews() {
        temporarilyHidden = false;
        View guide = guideRef == null ? null : guideRef.get();
        if (guide != null && animator != null) {
            guide.setVisibility(View.VISIBLE);
        }
    }

    public void pause() {
        if (animator != null && animator.isRunning()) {
            animator.pause();
        }
    }

    public void resume() {
        if (animator != null && animator.isPaused()) {
            animator.resume();
        }
    }

    public void release() {
        dismiss();
        temporarilyHidden = false;
    }
}
