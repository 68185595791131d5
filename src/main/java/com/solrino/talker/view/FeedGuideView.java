/*
 * Runs two touch-blocking guide animations over a feed and hides the overlay when one finishes.
 * The swipe guide moves a line and a finger upward, plays twice with a 1 s pause, then fades out
 * the pull view, hides the overlay and notifies the listener. The tap guide fades a hand in,
 * shrinks it, grows it out of sight, repeats once, then plays a praise animation before fading the
 * praise layout. The round counters are not reset, so each guide repeats only on its first run per
 * instance. The listener is held weakly and is called only while it is still reachable.
 */
package com.solrino.talker.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import com.solrino.library.utils.density.DensityUtils;
import com.solrino.talker.R;

import java.lang.ref.WeakReference;

public class FeedGuideView extends RelativeLayout {
    //滑动次数
    private int pullCount;
    //点赞次数
    private int handCount;
    public View pullView;
    private View guideLine;
    private View fingerView;
    private View fingerTextView;
    private View praiseLayout;
    private View handView;
    private View handSecondView;
    private View praiseContent;
    /**
     * Weak so the overlay does not keep the listener alive; a collected listener is simply not
     * called.
     */
    private WeakReference<GuideAnimationListener> listenerRef;

    public FeedGuideView(Context context) {
        this(context, null);
    }

    public FeedGuideView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public FeedGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // Attaches the layout to this view, so the returned view is this overlay itself.
        View view = View.inflate(context, R.layout.t_feed_guide_layout, this);
        pullView = view.findViewById(R.id.rl_pull);
        guideLine = view.findViewById(R.id.guide_line);
        fingerView = view.findViewById(R.id.iv_finger);
        fingerTextView = view.findViewById(R.id.iv_finger_text);
        praiseLayout = view.findViewById(R.id.rl_praise);
        handView = view.findViewById(R.id.iv_hand);
        praiseContent = view.findViewById(R.id.iv_parise_content);
        handSecondView = view.findViewById(R.id.iv_hand_second);
    }

    public void setAnimationListener(GuideAnimationListener listener) {
        listenerRef = new WeakReference<>(listener);
    }

    public void startPullAnimation() {
        guideLine.setVisibility(VISIBLE);
        fingerView.setVisibility(VISIBLE);
        AnimatorSet animatorSet = new AnimatorSet();
        // The line rises 100 px over 1200 ms while the finger rises over 1000 ms; the set's
        // interpolator applies to both.
        ObjectAnimator guide = ObjectAnimator.ofFloat(guideLine,
                "translationY", new float[]{0.0F, -100.0f});
        ObjectAnimator finger = ObjectAnimator.ofFloat(fingerView,
                "translationY", new float[]{0.0F, DensityUtils.dpToPx(getContext(), 40f) - 40f - guideLine.getHeight()});


        guide.setDuration(1200);
        finger.setDuration(1000);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.playTogether(
                guide,
                finger
        );

        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                guideLine.setVisibility(INVISIBLE);
                fingerView.setVisibility(INVISIBLE);
                // The first end schedules a second round 1000 ms later; the second end fades the
                // pull view and hides the overlay.
                pullCount++;
                if (pullCount < 2) {
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startPullAnimation();
                        }
                    }, 1000);
                }
                if (pullCount == 2) {
                    fadeOutAndHide(pullView);
                }
            }
        });
        animatorSet.start();
    }

    /**
     * Fades the view out over 500 ms, then hides it and the whole overlay and notifies the
     * listener.
     */
    private void fadeOutAndHide(final View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", new float[]{1.f, 0.f});
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(500);
        animator.start();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(GONE);
                FeedGuideView.this.setVisibility(GONE);
                if (listenerRef != null && listenerRef.get() != null) {
                    listenerRef.get().onGuideFinished();
                }
            }
        });
    }

    /**
     * All three parts start together, but the start delays stage them. The hand fades in over
     * 0–1000 ms, shrinks to half size and half alpha over 1000–1500 ms, and grows to 2x while
     * fading out over 1500–2000 ms.
     */
    public void startHandAnimation() {
        praiseLayout.setVisibility(VISIBLE);
        handView.setAlpha(0.f);
        AnimatorSet animatorSet = new AnimatorSet();

        ObjectAnimator animator = ObjectAnimator.ofFloat(handView,
                "alpha", new float[]{0.0F, 1.f});
        animator.setDuration(1000);

        AnimatorSet animationTwo = getAnimationSecond();
        AnimatorSet animationThree = getAnimationThird();

        animatorSet.play(animator).with(animationTwo).with(animationThree);
        animatorSet.start();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                handCount++;
                if (handCount < 2) {
                    // Scale is put back from the 2x left by the third stage; alpha is reset at the
                    // top of the next call.
                    handView.setScaleX(1);
                    handView.setScaleY(1);
                    startHandAnimation();
                } else {
                    showPraiseAnimation();
                }
            }
        });
    }

    private AnimatorSet getAnimationSecond() {
        ObjectAnimator x = ObjectAnimator.ofFloat(handView, "scaleX", new float[]{1.f, 0.5f});
        ObjectAnimator y = ObjectAnimator.ofFloat(handView, "scaleY", new float[]{1.f, 0.5f});
        ObjectAnimator z = ObjectAnimator.ofFloat(handView, "alpha", new float[]{1.f, 0.5f});

        AnimatorSet twoSet = new AnimatorSet();
        twoSet.setDuration(500);
        twoSet.setStartDelay(1000);
        twoSet.playTogether(x, y, z);
        return twoSet;
    }

    private AnimatorSet getAnimationThird() {
        ObjectAnimator x3 = ObjectAnimator.ofFloat(handView, "scaleX", new float[]{0.5f, 2.f});
        ObjectAnimator y3 = ObjectAnimator.ofFloat(handView, "scaleY", new float[]{0.5f, 2.f});
        // Alpha passes 0.5, 0.6, 0.18 and 0 at evenly spaced points of the 500 ms.
        ObjectAnimator z3 = ObjectAnimator.ofFloat(handView, "alpha", new float[]{0.5f, 0.6f, 0.18f, 0.f});

        AnimatorSet threeSet = new AnimatorSet();
        threeSet.setDuration(500);
        threeSet.setStartDelay(1500);
        threeSet.playTogether(x3, y3, z3);
        return threeSet;
    }

    /**
     * The set's 2000 ms duration replaces both children's 1000 ms. The second hand blinks in and
     * out while the praise content fades out.
     */
    private void showPraiseAnimation() {
        handSecondView.setVisibility(VISIBLE);
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator y = ObjectAnimator.ofFloat(handSecondView, "alpha",
                new float[]{0.f, 1f, 0.f});
        y.setDuration(1000);

        ObjectAnimator z = ObjectAnimator.ofFloat(praiseContent, "alpha",
                new float[]{1.f, 0.f});
        z.setDuration(1000);

        animatorSet.setDuration(2000);
        animatorSet.playTogether(z, y);
        animatorSet.start();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The overlay is hidden at once, while praiseLayout's fade still runs and its end
                // notifies the listener.
                fadeOutAndHide(praiseLayout);
                FeedGuideView.this.setVisibility(GONE);
            }
        });
    }

    //屏蔽滑动
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    public interface GuideAnimationListener {
        void onGuideFinished();
    }
}
