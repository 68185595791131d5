/*
 * Shared-view transition between two activities with the window animations turned off. start
 * records the screen position and size of each source view, four ints per view, in an intent
 * extra, then opens the target activity. enter is called in the target: it finds the first source
 * index that the TransitionTarget maps back to itself, then animates that view from the recorded
 * bounds to its own place by translating and scaling from its top-left corner. exit fades the
 * whole content view out over the same 300 ms and then finishes the activity.
 */
package com.solrino.live.view.transition;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * 共享视图转场: start 记下来源视图在屏幕上的位置和大小再打开页面; enter 让目标视图从来源位置
 * 放大到自身位置; exit 淡出后关闭页面.
 */
public final class TransitionHelper {
    /**
     * Holds x, y, width and height for each source view, in the order the views were passed.
     */
    private static final String EXTRA_SOURCE_BOUNDS = "transition_source_bounds";
    private static final long DURATION = 300L;

    private TransitionHelper() {
    }

    public static void start(Intent intent, Activity activity, View... views) {
        // A null views array stores an empty array.
        int count = views == null ? 0 : views.length;
        int[] bounds = new int[count * 4];
        int[] location = new int[2];
        for (int i = 0; i < count; i++) {
            View view = views[i];
            // A null view leaves its four slots at 0; if enter picked that index, the view would
            // start at scale 0 from the screen origin.
            if (view == null) {
                continue;
            }
            view.getLocationOnScreen(location);
            // Layout for view i: index i*4 is x, i*4+1 is y, i*4+2 is width and i*4+3 is height,
            // so the second view's width sits at index 6.
            bounds[i * 4] = location[0];
            bounds[i * 4 + 1] = location[1];
            bounds[i * 4 + 2] = view.getWidth();
            bounds[i * 4 + 3] = view.getHeight();
        }
        intent.putExtra(EXTRA_SOURCE_BOUNDS, bounds);
        activity.startActivity(intent);
        // Zero animation resources turn off the default window transition, so only the animation
        // in enter is seen.
        activity.overridePendingTransition(0, 0);
    }

    public static void enter(Activity activity, TransitionTarget target, AnimatorListenerAdapter listener) {
        int[] bounds = activity.getIntent().getIntArrayExtra(EXTRA_SOURCE_BOUNDS);
        View view = null;
        int source = -1;
        if (bounds != null && target != null) {
            // Tries source indices in order and accepts index i when mapping it to a page and
            // resolving that page gives i back; the first match wins.
            for (int i = 0; i < bounds.length / 4; i++) {
                int page = target.toTransitionIndex(i);
                if (target.resolveIndex(page) == i) {
                    view = target.getTransitionView(page);
                    source = i;
                    break;
                }
            }
        }
        // Also skips the animation when the target view has not been laid out, since its size is
        // the divisor for the scale.
        if (view == null || view.getWidth() == 0 || view.getHeight() == 0) {
            // Nothing to animate from: the page simply appears.
            finishAt(listener);
            return;
        }
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // The start scale is the source size over the target size: a 100px source and a 400px
        // target start at 0.25 and grow to 1.
        float scaleX = bounds[source * 4 + 2] / (float) view.getWidth();
        float scaleY = bounds[source * 4 + 3] / (float) view.getHeight();
        // Pivot at the top-left, so the scaled view's corner sits exactly on the translated start
        // point.
        view.setPivotX(0);
        view.setPivotY(0);
        AnimatorSet set = new AnimatorSet();
        // Translation starts at the source position minus the view's own screen position and ends
        // at 0, its laid-out place.
        set.playTogether(
                ObjectAnimator.ofFloat(view, View.TRANSLATION_X, bounds[source * 4] - location[0], 0f),
                ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, bounds[source * 4 + 1] - location[1], 0f),
                ObjectAnimator.ofFloat(view, View.SCALE_X, scaleX, 1f),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, scaleY, 1f));
        set.setDuration(DURATION);
        if (listener != null) {
            set.addListener(listener);
        }
        set.start();
    }

    public static void exit(final Activity activity, TransitionTarget target, AnimatorListenerAdapter listener) {
        View content = activity.findViewById(android.R.id.content);
        // Fades the entire content view rather than the shared view.
        ObjectAnimator fade = ObjectAnimator.ofFloat(content, View.ALPHA, 1f, 0f);
        fade.setDuration(DURATION);
        if (listener != null) {
            // The caller's listener is added before the finishing one, so it is notified first.
            fade.addListener(listener);
        }
        fade.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Finishing only after the fade ends keeps the page on screen until it is fully
                // transparent; the zero transition prevents a second system animation.
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        });
        fade.start();
    }

    /**
     * Used when there is nothing to animate: the listener still receives start and end, with a
     * null animator, so callers run the same end logic either way.
     */
    private static void finishAt(AnimatorListenerAdapter listener) {
        if (listener != null) {
            listener.onAnimationStart(null);
            listener.onAnimationEnd(null);
        }
    }
}
