/*
 * Full-screen guide overlay with two separate animations, a swipe-up hint and a like hint. The
 * swipe hint moves a line and a finger upward, runs twice with a one-second pause, then fades out
 * pullView and hides this view. The like hint fades a hand in, shrinks it, then grows and fades
 * it, runs twice, then flashes a second hand while the content fades, and hides the overlay. Loop
 * counts live in fields that are never reset, and the overlay takes every touch while visible.
 */
package com.solrino.video.view;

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
import com.solrino.video.R;

public class FeedGuideView extends RelativeLayout {

    private View guideLine;
    private View praiseContent;
    /**
     * Number of finished swipe-hint runs; it drives both the repeat and the fade-out.
     */
    private int guideLoopCount;

    public View pullView;
    private View finger;
    private int praiseLoopCount;
    private View hand;
    private View fingerText;
    private View praiseLayout;
    private View secondHand;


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
        View view = View.inflate(context, R.layout.video_feed_guide_layout, this);
        pullView = view.findViewById(R.id.rl_pull);
        guideLine = view.findViewById(R.id.guide_line);
        finger = view.findViewById(R.id.iv_finger);
        fingerText = view.findViewById(R.id.iv_finger_text);

        praiseLayout = view.findViewById(R.id.rl_praise);
        hand = view.findViewById(R.id.iv_hand);
        praiseContent = view.findViewById(R.id.iv_parise_content);
        secondHand = view.findViewById(R.id.iv_hand_second);
    }

    public void startGuideAnimation() {
        guideLine.setVisibility(View.VISIBLE);
        finger.setVisibility(View.VISIBLE);
        AnimatorSet animatorSet = new AnimatorSet();//组合动画
        ObjectAnimator guideAnimator = ObjectAnimator.ofFloat(guideLine, "translationY", 0, -100);
        // The finger's end offset is -40 plus 40 dp in pixels minus the guide line's height, read
        // when this runs. If 40 dp is 120 px and the line is 300 px tall, the finger ends at -220.
        // Before layout the height is 0.
        ObjectAnimator fingerAnimator = ObjectAnimator.ofFloat
                (finger, "translationY", 0, -40 + DensityUtils.dip2px(getContext(), 40f) - guideLine.getHeight());
        guideAnimator.setDuration(1200);
        fingerAnimator.setDuration(1000);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.playTogether(guideAnimator, fingerAnimator);
        animatorSet.start();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                guideLine.setVisibility(View.INVISIBLE);
                finger.setVisibility(View.INVISIBLE);
                guideLoopCount++;
                // The first end (count 1) schedules one more run after 1000 ms, and the second end
                // (count 2) fades out. A later call ends with count 3 and neither repeats nor
                // fades.
                if (guideLoopCount < 2) {
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startGuideAnimation();
                        }
                    }, 1000);
                }
                if (guideLoopCount == 2) {
                    fadeOutView(pullView);
                }
            }
        });
    }

    /**
     * Fades target from opaque to transparent over 500 ms, then sets both target and this whole
     * overlay to GONE.
     */
    private void fadeOutView(final View target) {
        ObjectAnimator objectAnimator = new ObjectAnimator();
        objectAnimator = ObjectAnimator.ofFloat(target, "alpha", 1.0f, 0.0f);
        objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        objectAnimator.setDuration(500);
        objectAnimator.start();
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                target.setVisibility(View.GONE);
                setVisibility(View.GONE);
            }
        });
    }


    public void startPraiseAnimation() {
        praiseLayout.setVisibility(View.VISIBLE);
        // Alpha is set to 0 first so the hand does not show at its previous opacity before the
        // fade-in's first frame.
        hand.setAlpha(0f);

        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animatorFirstHandAlpha = ObjectAnimator.ofFloat(hand, "alpha", 0f, 1f);
        animatorFirstHandAlpha.setDuration(1000);

        AnimatorSet animationSecond = getAnimationSecond();
        AnimatorSet animationThird = getAnimationThird();
        // All three start together, but the child sets carry start delays, which gives one
        // timeline: fade in from 0 to 1000 ms, shrink from 1000 to 1500 ms, then grow and fade
        // from 1500 to 2000 ms.
        animatorSet.play(animatorFirstHandAlpha).with(animationSecond).with(animationThird);
        animatorSet.start();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                praiseLoopCount++;
                if (praiseLoopCount < 2) {
                    // The previous run left the hand at scale 2. Resetting it keeps the hand from
                    // showing enlarged while it fades in again, since the shrink only takes over
                    // after its delay.
                    hand.setScaleX(1);
                    hand.setScaleY(1);
                    startPraiseAnimation();
                } else {
                    endPraiseAnimation();
                }
            }
        });

    }

    private AnimatorSet getAnimationSecond() {
        ObjectAnimator animatorHandSize = ObjectAnimator.ofFloat(hand, "scaleX", 1,.5f);
        ObjectAnimator animatorHandSizeY = ObjectAnimator.ofFloat(hand, "scaleY", 1,.5f);
        ObjectAnimator animatorHandSizeAlpha = ObjectAnimator.ofFloat(hand, "alpha", 1,.5f);
        AnimatorSet animatorSet = new AnimatorSet();
        // setDuration on the set overrides each child's own duration, so all three run for 500 ms.
        animatorSet.setDuration(500);
        animatorSet.setStartDelay(1000);
        animatorSet.playTogether(animatorHandSize, animatorHandSizeY, animatorHandSizeAlpha);
        return animatorSet;
    }

    private AnimatorSet getAnimationThird() {
        ObjectAnimator animatorHandSize = ObjectAnimator.ofFloat(hand, "scaleX", .5f, 2f);
        ObjectAnimator animatorHandSizeY = ObjectAnimator.ofFloat(hand, "scaleY", .5f, 2f);
        ObjectAnimator animatorHandSizeAlpha = ObjectAnimator.ofFloat(hand, "alpha", .5f, .6f,.18f, 0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(500);
        animatorSet.setStartDelay(1500);
        animatorSet.playTogether(animatorHandSize, animatorHandSizeY, animatorHandSizeAlpha);
        return animatorSet;
    }

    private void endPraiseAnimation() {
        secondHand.setVisibility(View.VISIBLE);
        ObjectAnimator animatorHandSize = ObjectAnimator.ofFloat(secondHand, "alpha", 0f, 1f, 0f);
        animatorHandSize.setDuration(1000);
        ObjectAnimator animatorHandContent = ObjectAnimator.ofFloat(praiseContent, "alpha", 1f, 0f);
        animatorHandContent.setDuration(1000);
        AnimatorSet animatorSet = new AnimatorSet();
        // The set's 2000 ms replaces the 1000 ms given to each child, so both fades take two
        // seconds.
        animatorSet.setDuration(2000);
        animatorSet.playTogether(animatorHandContent,animatorHandSize);
        animatorSet.start();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // praiseLayout starts its 500 ms fade, but this overlay is set to GONE at once
                // rather than when that fade ends.
                fadeOutView(praiseLayout);
                setVisibility(View.GONE);
            }
        });
    }

    /**
     * Intercepting and consuming every event keeps touches from both the children and the views
     * beneath while the overlay is visible.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

}
