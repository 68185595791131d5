/*
 * Plays a reward sequence over a feed. show stores the target views and reward data, sets the
 * price text and starts a Lottie burst in the centre. The burst's start fades the price in; its
 * end fades the price out and flies the burst along a curve into the shine image. About 800 ms
 * after the flight is set up, a higher tip level swaps the shine image's level with a pop-in and
 * star effect; otherwise the shine glows and pulses. Fields carry the views, the previous level
 * and the reward between these steps.
 */
package com.solrino.video.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.solrino.base.bean.data.DataCreateVideoReward;
import com.solrino.gsylibrarysource.utils.ScreenUtils;
import com.solrino.video.R;

import java.util.Locale;

public class VideoRewardAnimView extends FrameLayout {

    private static final int SHINE_DURATION = 2000;

    private ShineImageView shineImage;

    private LottieAnimationView lottieView;

    private TextView priceText;

    private TextView totalText;

    /**
     * Level passed to show. A reward level above it picks the level-up path, and it also sets the
     * image level of the outgoing level icon.
     */
    private int tipLevel;

    private DataCreateVideoReward rewardData;

    public VideoRewardAnimView(Context context) {
        this(context, null);
    }

    public VideoRewardAnimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoRewardAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The inflated layout is attached to this view; only the price text is looked up, and the
        // other views are passed to show.
        View root = LayoutInflater.from(context)
                .inflate(R.layout.video_layout_video_feed_anim, this, true);
        priceText = root.findViewById(R.id.feed_price_tv);
    }

    public void show(ShineImageView shineImageView,
                     TextView totalText,
                     DataCreateVideoReward rewardData,
                     int tipLevel) {
        // Returns without showing anything if any required input is null; the view's visibility is
        // then left as it was.
        if (shineImageView == null || rewardData == null || totalText == null) {
            return;
        }

        this.rewardData = rewardData;
        this.shineImage = shineImageView;
        this.totalText = totalText;
        this.tipLevel = tipLevel;

        setVisibility(View.VISIBLE);

        // The price starts transparent, so it stays hidden until showPriceAnimation fades it in
        // after the burst begins.
        priceText.setAlpha(0F);
        priceText.setText(
                String.format(Locale.CHINA,
                        getResources().getString(R.string.video_feed_price),
                        rewardData.getVideoTipDiamond()));
        playLottieAnimation();
    }

    private void playLottieAnimation() {
        // Each call adds a fresh 140 dp square view centred in this layout; the flight removes it
        // when done.
        lottieView = new LottieAnimationView(getContext());

        int size = ScreenUtils.dp2px(getContext(), 140F);
        LayoutParams lp = new LayoutParams(size, size);
        lp.gravity = Gravity.CENTER;
        addView(lottieView, lp);

        lottieView.setAnimation("lottie_feed_reward.json");
        lottieView.setImageAssetsFolder("video_feed_image");
        lottieView.addAnimatorListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                showPriceAnimation();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                hidePriceAnimation();
                flyToTarget();
            }
        });

        // Cancelling and rewinding to progress 0 make the burst always start from its first frame.
        lottieView.cancelAnimation();
        lottieView.setProgress(0F);
        lottieView.playAnimation();
    }

    private void showPriceAnimation() {
        priceText.setVisibility(View.VISIBLE);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(priceText, "Alpha", 0F, 1F);
        // Both properties animate together: the price fades in while moving 42 px down, starting
        // 440 ms after the burst starts and lasting 440 ms.
        ObjectAnimator revert = ObjectAnimator.ofFloat(priceText, "TranslationY", 0F, 42F);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(alpha, revert);
        set.setDuration(440);
        set.setStartDelay(440);
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.start();
    }

    private void hidePriceAnimation() {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(priceText, "Alpha", 1F, 0F);
        alpha.setDuration(250);
        // The fade-out starts 600 ms after the burst ends, the same delay as the flight, and the
        // text is set to GONE once it is fully transparent.
        alpha.setStartDelay(600);
        alpha.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                priceText.setVisibility(View.GONE);
            }
        });
        alpha.start();
    }

    private void flyToTarget() {
        if (shineImage == null || lottieView == null) {
            return;
        }

        // Both positions are in window coordinates, so the difference between two of them is a
        // valid translation inside this layout.
        int[] lottieLoc = new int[2];
        int[] shineLoc = new int[2];
        lottieView.getLocationInWindow(lottieLoc);
        shineImage.getLocationInWindow(shineLoc);

        int lottieWidth = lottieView.getMeasuredWidth();
        int lottieHeight = lottieView.getMeasuredHeight();

        int shineWidth = shineImage.getMeasuredWidth();
        int shineHeight = shineImage.getMeasuredHeight();

        int lottieHalfW = lottieWidth / 2;
        int lottieHalfH = lottieHeight / 2;

        int shineHalfW = shineWidth / 2;
        int shineHalfH = shineHeight / 2;

        PointF startPoint = new PointF();
        PointF endPoint = new PointF();
        PointF controlPoint = new PointF();
        startPoint.x = lottieLoc[0] + lottieHalfW;
        startPoint.y = lottieLoc[1] + lottieHalfH;

        endPoint.x = shineLoc[0] + shineHalfW;
        endPoint.y = shineLoc[1] + shineHalfH;

        // The control point lines up horizontally with the start and vertically with the end, so
        // the burst sets off sideways and turns to arrive at the target moving vertically.
        controlPoint.x = endPoint.x;
        controlPoint.y = startPoint.y;

        // Pivoting at the top-left corner makes scaling shrink toward that corner; the half-size
        // terms below add back the lost offset so the centre stays on the curve.
        lottieView.setPivotY(0F);
        lottieView.setPivotX(0F);

        ValueAnimator animator =
                ValueAnimator.ofObject(new BezierPointEvaluator(controlPoint), startPoint, endPoint);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (lottieView == null) return;
                PointF point = (PointF) animation.getAnimatedValue();
                // Scaling begins after 20% of the flight. At fraction 0.6 the shrink is 0.4 and
                // the scale is 0.6, and a 280 px wide burst is shifted a further 140 × 0.4 = 56
                // px; at the end the scale is 0.2.
                float scaleFraction = (animation.getAnimatedFraction() - 0.2F);
                scaleFraction = Math.max(scaleFraction, 0F);
                lottieView.setScaleX(1F - scaleFraction);
                lottieView.setScaleY(1F - scaleFraction);
                float x = point.x - startPoint.x + lottieHalfW * scaleFraction;
                lottieView.setTranslationX(x);

                float y = point.y - startPoint.y + lottieHalfH * scaleFraction;
                lottieView.setTranslationY(y);

                float alpha = 1F - ((scaleFraction - 0.8F) * 5F);
                lottieView.setAlpha(Math.min(alpha, 1F));
            }
        });

        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Removing the view and clearing the field make a late update, or a second
                // flyToTarget call, do nothing.
                if (null != lottieView) {
                    removeView(lottieView);
                    lottieView = null;
                }

                if (null != totalText) {
                    totalText.setText(String.valueOf(rewardData.getVideoTotalTipDiamond()));
                }
            }
        });
        // With the accelerating interpolator, the burst leaves slowly and speeds into the target
        // over 500 ms, after a 600 ms delay.
        animator.setInterpolator(new AccelerateInterpolator());
        animator.setDuration(500);
        animator.setStartDelay(600);
        animator.start();

        // The 800 ms check runs while the flight is still going: the flight spans 600 to 1100 ms,
        // so the level or shine effect starts about 300 ms before the burst lands.
        shineImage.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (rewardData.getVideoTipLevel() > tipLevel) {
                    showLevelIcon(shineHalfW * 2, shineHalfH * 2, shineLoc);
                } else {
                    finishReward();
                }
            }
        }, 800);
    }

    private void finishReward() {
        if (null != totalText) {
            totalText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    totalText.setText(String.valueOf(rewardData.getVideoTotalTipDiamond()));
                }
            }, 400);
        }

        if (null != shineImage) {
            shineImage.startShine(SHINE_DURATION);
            pulseView(shineImage);
        }
    }

    private void showLevelIcon(int levelW, int levelH, int[] shineLoc) {
        if (null == shineImage) {
            return;
        }

        final ImageView levelImg = new ImageView(getContext());
        LayoutParams lp = new LayoutParams(levelW, levelH);

        int marginLeft = 0;
        int marginBottom = ScreenUtils.dp2px(getContext(), 38F);

        // The outgoing icon shows the old level, never below 1, and fades out over 400 ms while
        // the shine image switches to the new level.
        int levelParam = Math.max(tipLevel, 1);
        levelImg.setImageDrawable(
                getResources().getDrawable(R.drawable.video_black_video_reward_level));
        // The shine's window position is used directly as the translation inside this layout,
        // raised by 38 dp.
        levelImg.setTranslationX(shineLoc[0] + marginLeft);
        levelImg.setTranslationY(shineLoc[1] - marginBottom);
        levelImg.setImageLevel(levelParam);
        addView(levelImg, lp);

        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(levelImg, "Alpha", 1F, 0F);
        alphaAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeView(levelImg);
            }
        });

        shineImage.setImageLevel(rewardData.getVideoTipLevel());

        // Grows the shine image from nothing to full size about its centre in 400 ms. Fill before
        // and after hold the scale at 0 before the start and at full size once it stops.
        ScaleAnimation bamScaleAnimation = new ScaleAnimation(0F, 1F, 0F, 1F, Animation.RELATIVE_TO_SELF, 0.5F,
                Animation.RELATIVE_TO_SELF, 0.5F);
        bamScaleAnimation.setFillBefore(true);
        bamScaleAnimation.setFillAfter(true);

        final ImageView bamImg = new ImageView(getContext());
        // The star is placed 16 px left of the level icon's right edge and 42 dp above the shine
        // image.
        bamImg.setTranslationX(shineLoc[0] - 16 + levelW);
        bamImg.setTranslationY(shineLoc[1] - ScreenUtils.dp2px(getContext(), 42F));
        addView(bamImg, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        bamImg.setImageResource(R.drawable.video_icon_video_bling_star);
        bamImg.setAlpha(0F);

        // Scale and alpha share the keyframes 0, 1, 0.2, 1, 0, so the star appears, dips, returns
        // and vanishes over 1300 ms, starting 640 ms in.
        ObjectAnimator bamScaleX = ObjectAnimator.ofFloat(bamImg,
                "ScaleX", 0F, 1F, 0.2F, 1F, 0F);

        ObjectAnimator bamScaleY = ObjectAnimator.ofFloat(bamImg,
                "ScaleY", 0F, 1F, 0.2F, 1F, 0F);

        ObjectAnimator bamAlphaAnimator = ObjectAnimator.ofFloat(bamImg,
                "Alpha", 0F, 1F, 0.2F, 1F, 0F);

        AnimatorSet bamAnimatorSet = new AnimatorSet();
        bamAnimatorSet.playTogether(bamScaleX, bamScaleY, bamAlphaAnimator);

        bamScaleAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        bamScaleAnimation.setDuration(400);
        shineImage.startAnimation(bamScaleAnimation);
        shineImage.startShine(SHINE_DURATION);

        alphaAnimator.setDuration(400);
        alphaAnimator.start();
        bamAnimatorSet.setDuration(1300);
        bamAnimatorSet.setStartDelay(640);
        bamAnimatorSet.start();
    }

    private void pulseView(final View target) {
        if (target == null) {
            return;
        }

        // Grows the target to 110% about its centre in 300 ms; the listener then plays the 200 ms
        // shrink back, about 500 ms in all.
        ScaleAnimation scaleAnimation =
                new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(300);
        target.startAnimation(scaleAnimation);

        final ScaleAnimation reverseScaleAnimation =
                new ScaleAnimation(1.1f, 1.0f, 1.1f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
        reverseScaleAnimation.setDuration(200);

        scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                target.startAnimation(reverseScaleAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
}
