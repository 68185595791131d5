/*
 * Runs the PK entrance effects in a container. onPkStateChanged either fades fadeView in or, when
 * the room allows, hides overlayView and plays a Lottie animation. When that animation ends,
 * fadeView fades in and the Lottie view shrinks, is removed and shows the overlay again.
 * fadeOutChild fades the container's first child, has the LiveRoomView update slot, layout and
 * mode, then clears the container, with the animating flag blocking overlapping calls.
 * playEntryAnimation is a separate scale-and-fade-in for two given views.
 */
package com.solrino.room.core.part.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.solrino.base.ScreenSize;
import com.solrino.base.bean.data.DataRoomPkResp;
import com.solrino.room.core.LiveRoomView;

public class PkLottieAnimator {

    private LottieAnimationView lottieView;
    /**
     * Width-to-height ratio used while shrinking: at a height of 79 dp the width becomes about 108
     * dp.
     */
    private final float aspectRatio = 1.3666667F;
    private final View overlayView;
    private final View fadeView;
    private final FrameLayout container;
    /**
     * The Lottie view is added bigSize wide and midSize high; the shrink then takes its height
     * from midSize down to smallSize.
     */
    private final int bigSize = ScreenSize.ONE_DP * 360;
    private final int midSize = ScreenSize.ONE_DP * 256;
    private final int smallSize = ScreenSize.ONE_DP * 79;
    /**
     * True from the start of a fadeOutChild run until its end callback; calls in between return at
     * once.
     */
    private boolean animating;

    public PkLottieAnimator(FrameLayout container, View fadeView, View overlayView) {
        this.fadeView = fadeView;
        this.container = container;
        this.overlayView = overlayView;
    }

    /**
     * Plays the PK lottie animation when the room allows it, otherwise fades the target view in.
     * @param pkResp
     * @param roomView
     */
    public void onPkStateChanged(DataRoomPkResp pkResp, LiveRoomView roomView) {
        // Without a room view neither effect runs.
        if (roomView == null) {
            return;
        }

        // State 4: only fade the target view in
        if (pkResp.getState() == 4) {
            fadeInTarget();
        } else {
            // The overlay is hidden for the whole Lottie play; showOverlay restores it at the end
            // of fadeInTarget and of the shrink.
            if (roomView.shouldPlayPkAnim()) {
                hideOverlay();
                ensureLottieView();
                addLottieToContainer();
                playLottie();
            } else {
                fadeInTarget();
            }
        }
    }

    private void ensureLottieView() {
        // Created once and reused, with the animation from the asset big_pk.json and its images
        // from the pk_images folder.
        if (lottieView == null) {
            lottieView = new LottieAnimationView(container.getContext());
            lottieView.setAnimation("big_pk.json");
            lottieView.setImageAssetsFolder("pk_images");
        }
    }

    private void addLottieToContainer() {
        if (lottieView == null) {
            return;
        }

        // A view can have only one parent, so it is detached before being added again; addView
        // would otherwise throw.
        removeLottieFromParent();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(bigSize, midSize);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        float topFactor = ScreenSize.SCREEN_HEIGHT * 23.0F / 1920.0F;
        // Margins scale with the screen: a 1920-pixel-high, 1080-pixel-wide screen gives topFactor
        // 23 and leftFactor 2.5, so a top margin of -23 dp and a left margin of 2.5 dp, truncated
        // to whole pixels.
        lp.topMargin = (int) (-ScreenSize.ONE_DP * topFactor);
        float leftFactor = ScreenSize.SCREEN_WIDTH * 2.5F / 1080.0F;
        lp.leftMargin = (int) (ScreenSize.ONE_DP * leftFactor);
        container.addView(lottieView, lp);
    }

    private void removeLottieFromParent() {
        if (lottieView == null) {
            return;
        }

        if (lottieView.getParent() instanceof ViewGroup) {
            ((ViewGroup) lottieView.getParent()).removeView(lottieView);
        }
    }

    private void playLottie() {
        if (lottieView.isAnimating() ) {
            lottieView.cancelAnimation();
        }

        // After playback, fade the target in and shrink the lottie view
        lottieView.playAnimation();
        // Listeners from earlier plays are removed so only this play's listener runs.
        lottieView.removeAllAnimatorListeners();
        lottieView.addAnimatorListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animation) {
                fadeInTarget();
                expandLottie();
            }
        });
    }

    private void expandLottie(){
        // Changes the existing params in place and reapplies them each frame so the container lays
        // the view out again; height goes from 256 dp to 79 dp over 400 ms, and width follows at
        // aspectRatio times the height.
        ViewGroup.LayoutParams params = lottieView.getLayoutParams();
        ValueAnimator anim = ValueAnimator.ofFloat(midSize, smallSize);
        anim.setInterpolator(new LinearInterpolator());
        anim.setDuration(400);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                params.height = (int) value;
                params.width = (int) (value * aspectRatio);
                lottieView.setLayoutParams(params);
            }
        });
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Removed at the end, so the next play adds it again with full-size params.
                removeLottieFromParent();
                showOverlay();
            }
        });
        anim.start();
    }


    private void showOverlay() {
        overlayView.setAlpha(1f);
    }

    private void hideOverlay() {
        overlayView.setAlpha(0f);
    }

    private void fadeInTarget() {
        // Alpha is reset to 0 so each call replays the full 500 ms fade, even on a view that is
        // already visible.
        fadeView.clearAnimation();
        fadeView.setAlpha(0f);
        fadeView.animate()
                .alpha(1f)
                .setDuration(500)
                .setListener(new AnimatorListenerAdapter() {
                    // setListener replaces any listener left by an earlier fade.
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        showOverlay();
                    }
                })
                .start();
    }

    public void fadeOutChild(int slot, LiveRoomView room) {
        if (animating) {
            return;
        }
        // With a null or empty container it returns without setting animating.
        if (container== null ||  container.getChildCount() <= 0) return;

        animating = true;

        // Only the first child fades, but every child is removed at the end.
        final View child = container.getChildAt(0);
        ObjectAnimator anim = ObjectAnimator.ofFloat(child, "alpha", 1f, 0f);
        anim.setDuration(300L);
        anim.addListener(new AnimatorListenerAdapter() {
            public void onAnimationStart(Animator animator) {
                if (child == null) {
                    return;
                }
                if (room != null) {
                    // The room is told when the fade starts; at the end it marks slot false,
                    // refreshes its PK layout and sets PK mode 0 before the container is cleared.
                    room.onPkViewFadeOut(child);
                }
            }

            public void onAnimationEnd(Animator animator) {
                if (child== null) return;
                if (room != null) {
                    room.updateSlot(slot, false);
                    room.refreshPkLayout();
                    room.updatePkMode(0);
                }
                container.removeAllViews();
                animating = false;
            }
        });
        anim.start();
    }

    /**
     * Both views grow from half size to full and from transparent to opaque together, over 600 ms
     * at a constant rate. The half scale is set before the start so neither view shows at full
     * size first.
     */
    public void playEntryAnimation(View parent, View target) {
        if (parent == null || target == null) {
            return;
        }

        // Set initial transformations
        parent.setScaleX(0.5f);
        parent.setScaleY(0.5f);
        target.setScaleX(0.5f);
        target.setScaleY(0.5f);

        // Alpha animations
        ObjectAnimator showUserIvAlpha = ObjectAnimator.ofFloat(parent, "alpha", 0f, 1f);
        ObjectAnimator showAvatarIvAlpha = ObjectAnimator.ofFloat(target, "alpha", 0f, 1f);

        // Scale X animations
        ObjectAnimator showUserIvScaleX = ObjectAnimator.ofFloat(parent, "scaleX", 0.5f, 1f);
        ObjectAnimator showAvatarIvScaleX = ObjectAnimator.ofFloat(target, "scaleX", 0.5f, 1f);

        // Scale Y animations
        ObjectAnimator showUserIvScaleY = ObjectAnimator.ofFloat(parent, "scaleY", 0.5f, 1f);
        ObjectAnimator showAvatarIvScaleY = ObjectAnimator.ofFloat(target, "scaleY", 0.5f, 1f);

        // Combine all animations
        AnimatorSet entryAnimatorSet = new AnimatorSet();
        entryAnimatorSet.playTogether(
                showUserIvAlpha,
                showAvatarIvAlpha,
                showUserIvScaleX,
                showAvatarIvScaleX,
                showUserIvScaleY,
                showAvatarIvScaleY
        );

        entryAnimatorSet.setInterpolator(new LinearInterpolator());
        entryAnimatorSet.setDuration(600);
        entryAnimatorSet.start();
    }

}
