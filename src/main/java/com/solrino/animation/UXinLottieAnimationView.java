/*
 * A LottieAnimationView that pauses its animation when it stops being visible and resumes it when
 * it becomes visible again. It acts only when the reported visibility differs from the last value
 * it handled.
 */
package com.solrino.animation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;

public class UXinLottieAnimationView extends LottieAnimationView {
    boolean playing;
    /**
     * -1 matches no View visibility constant, so the first callback always takes one of the
     * branches below.
     */
    int lastVisibility = -1;
    public UXinLottieAnimationView(Context context) {
        super(context);
    }

    public UXinLottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UXinLottieAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility != lastVisibility) {
            if (visibility == View.VISIBLE) {
                resumeAnimation();
            } else {
                if (isAnimating()) {
                    pauseAnimation();
                }
            }
            lastVisibility = visibility;
        }
    }


}
