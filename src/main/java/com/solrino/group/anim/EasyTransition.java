package com.solrino.group.anim;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * A page transition in two halves: startTransition opens the page without the system animation
 * and passes the bounds of the view it starts from; runEnterTransition, called by the opened page,
 * grows its content out of those bounds.
 */
public class EasyTransition {

    private static final String EXTRA_START_BOUNDS = "easy_transition_start_bounds";

    public static void startTransition(Intent intent, EasyTransitionOptions options) {
        Activity activity = options.getActivity();
        intent.putExtra(EXTRA_START_BOUNDS, options.getStartBounds());
        intent.putExtra("isShowAnim", true);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Runs the enter animation on the activity's content once it is laid out; the listener hears
     * its end. Without start bounds the content just fades in.
     */
    public static void runEnterTransition(final Activity activity, final long duration,
                                          final TimeInterpolator interpolator, final Animator.AnimatorListener listener) {
        final View content = activity.findViewById(android.R.id.content);
        final Rect start = activity.getIntent() == null ? null
                : (Rect) activity.getIntent().getParcelableExtra(EXTRA_START_BOUNDS);
        content.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                content.getViewTreeObserver().removeOnPreDrawListener(this);
                AnimatorSet set = new AnimatorSet();
                if (start != null && content.getWidth() > 0 && content.getHeight() > 0) {
                    int[] location = new int[2];
                    content.getLocationOnScreen(location);
                    content.setPivotX(0);
                    content.setPivotY(0);
                    float scaleX = start.width() / (float) content.getWidth();
                    float scaleY = start.height() / (float) content.getHeight();
                    set.playTogether(
                            ObjectAnimator.ofFloat(content, View.SCALE_X, scaleX, 1f),
                            ObjectAnimator.ofFloat(content, View.SCALE_Y, scaleY, 1f),
                            ObjectAnimator.ofFloat(content, View.TRANSLATION_X, start.left - location[0], 0f),
                            ObjectAnimator.ofFloat(content, View.TRANSLATION_Y, start.top - location[1], 0f),
                            ObjectAnimator.ofFloat(content, View.ALPHA, 0f, 1f));
                } else {
                    set.play(ObjectAnimator.ofFloat(content, View.ALPHA, 0f, 1f));
                }
                set.setDuration(duration);
                set.setInterpolator(interpolator);
                if (listener != null) {
                    set.addListener(listener);
                }
                set.start();
                return true;
            }
        });
    }
}
