/*
 * Shows a speech-bubble view beside an anchor view. show() records the text, anchor and side, and
 * the entrance animation starts at once or, before the first layout, from the first pre-draw
 * callback. The entrance slides, scales, fades and rotates the bubble into place in its parent's
 * coordinates, then posts an automatic dismissal. dismiss() shrinks and fades the bubble, removes
 * it from its parent, clears the showing flag and notifies an optional listener. dismiss() does
 * nothing while showAnimator or hideAnimator runs, and the entrance does not restart while
 * showAnimator runs.
 */
package com.solrino.room.core.part.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrino.font.FontManager;
import com.solrino.room.R;

import java.util.ArrayList;
import java.util.Collection;

public class PKTalkPropView extends RelativeLayout implements ViewTreeObserver.OnPreDrawListener {

    /**
     * SIDE_LEFT places the bubble starting at the anchor's right edge; any other value places it
     * to the left of the anchor.
     */
    public static final int SIDE_LEFT = 0;
    public static final int SIDE_RIGHT = 1;
    /**
     * Property names that ObjectAnimator resolves to the View setters of the same name, such as
     * setTranslationX.
     */
    public static final String PROP_TRANSLATION_X = "translationX";
    public static final String PROP_ROTATION = "rotation";
    public static final String PROP_SCALE_X = "scaleX";
    public static final String PROP_SCALE_Y = "scaleY";
    public static final String PROP_ALPHA = "alpha";

    /**
     * Delay in milliseconds between the start of the entrance and the automatic dismiss(null).
     */
    private final int dismissDelayMs = 3000;

    private TextView messageView;
    private View anchorView;
    private int side;
    private boolean showing;
    /**
     * Set by the first pre-draw; until then show() only stores its arguments and onPreDraw starts
     * the animation.
     */
    private boolean preDrawDone;
    AnimatorSet showAnimator;
    AnimatorSet hideAnimator;

    /**
     * Posted by scheduleDismiss and removed in dismiss and onDetachedFromWindow.
     */
    private Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss(null);
        }
    };

    public PKTalkPropView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.live_room_pk_talk_prop, this, true);
        messageView = findViewById(R.id.tv_message);

        // Apply custom font
        Typeface typeface = FontManager.getInstance().getTypeface(getContext(), "jiuzhouzhenshu");
        // When the font manager returns null, the layout's own typeface stays.
        if (typeface != null) {
            messageView.setTypeface(typeface);
        }

        // Listen for layout pre-draw to start animation after measurement
        getViewTreeObserver().addOnPreDrawListener(this);
    }

    @Override
    public boolean onPreDraw() {
        // The listener removes itself so only the first frame triggers the animation; returning
        // true lets that frame draw.
        getViewTreeObserver().removeOnPreDrawListener(this);
        preDrawDone = true;

        if (anchorView != null) {
            startShowAnimation();
        }

        return true;
    }

    /**
     * Show the bubble view
     */
    public void show(String text, View anchor, int side) {
        showing = true;
        anchorView = anchor;
        this.side = side;

        // An empty or null text keeps the text the bubble showed before.
        if (!TextUtils.isEmpty(text)) {
            messageView.setText(text);
        }

        if (side == SIDE_LEFT) {
            messageView.setBackground(getResources().getDrawable(R.drawable.kl_icon_live_pk_props_bubble_left));
        } else {
            messageView.setBackground(getResources().getDrawable(R.drawable.kl_icon_live_pk_props_bubble_right));
        }

        // Before the first pre-draw the view has no size yet, so the start is left to onPreDraw.
        if (preDrawDone) {
            startShowAnimation();
        }
    }

    public boolean isShowing() {
        return showing;
    }

    private void startShowAnimation() {
        // A call during the 200 ms entrance is ignored, so the slide does not restart.
        if (showAnimator != null && showAnimator.isRunning()) {
            return;
        }

        int[] anchorLocation = new int[2];

        anchorView.getLocationOnScreen(anchorLocation);

        int[] parentLocation = new int[2];
        View parent = getParent() instanceof View ? (View) getParent() : null;
        // Positions are relative to the parent, so without a View parent nothing animates and no
        // dismissal is scheduled.
        if (parent == null) {
            return;
        }
        parent.getLocationOnScreen(parentLocation);

        int anchorWidth = anchorView.getWidth();
        int anchorHeight = anchorView.getHeight();

        // Calculate position (relative to parent)
        int anchorLeft = anchorLocation[0] - parentLocation[0];
        // Example: anchor on screen at (300, 800) and parent at (0, 600) give anchorLeft 300 and
        // anchorTop 200.
        int anchorTop = anchorLocation[1] - parentLocation[1];

        // Both measure specs are 0 (UNSPECIFIED), so the bubble takes the size its content asks
        // for.
        this.measure(0, 0);
        int bubbleWidth = getMeasuredWidth();
        int bubbleHeight = getMeasuredHeight();

        // Calculate target X position based on side
        int targetX = side == SIDE_LEFT ? anchorLeft + anchorWidth : anchorLeft - bubbleWidth;

        // Ensure bubble doesn't go off screen
        targetX = Math.max(0, targetX);

        // Set pivot point based on side
        setPivotX(side == SIDE_LEFT ? 0 : bubbleWidth);
        // Scaling and rotation pivot on the bottom corner nearest the anchor, so the bubble grows
        // out of it.
        setPivotY(bubbleHeight);

        Collection<Animator> animators = new ArrayList<>();
        // Example with anchorLeft 300, anchorWidth 60, bubbleWidth 200: SIDE_LEFT starts and ends
        // at 360, so it does not slide; the other side starts at 40 and slides to targetX 100.
        // With anchorLeft 150 that target would be -50, clamped to 0.
        int startX = side == SIDE_LEFT ? anchorLeft + anchorWidth : anchorLeft - anchorWidth - bubbleWidth;

        // Bottom-aligns the bubble with the anchor, so a bubble taller than the anchor rises
        // above it.
        setY(anchorTop + anchorHeight - bubbleHeight);
        ObjectAnimator translateAnim = ObjectAnimator.ofFloat(this, PROP_TRANSLATION_X, startX, targetX);
        animators.add(translateAnim);

        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(this, PROP_SCALE_X, 0f, 1.05f);
        animators.add(scaleXAnim);

        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(this, PROP_SCALE_Y, 0f, 1.05f);
        animators.add(scaleYAnim);

        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(this, PROP_ALPHA, 0f, 1f);
        animators.add(alphaAnim);

        // Rotation based on side
        int startRotation = side == SIDE_LEFT ? -30 : 30;
        // Starts tilted 30 degrees, in opposite directions for the two sides, and rotates upright.
        ObjectAnimator rotateAnim = ObjectAnimator.ofFloat(this, PROP_ROTATION, startRotation, 0);
        animators.add(rotateAnim);

        ObjectAnimator scaleYWaveAnim = ObjectAnimator.ofFloat(this, PROP_SCALE_Y, 1.05f, 0.95f, 1.f);
        ObjectAnimator scaleXWaveAnim = ObjectAnimator.ofFloat(this, PROP_SCALE_X, 1.05f, 0.95f, 1.f);

        // Add wave effect
        scaleXWaveAnim.setStartDelay(200);
        scaleXWaveAnim.setDuration(200);
        scaleXWaveAnim.setInterpolator(new DecelerateInterpolator());

        scaleYWaveAnim.setStartDelay(200);
        scaleYWaveAnim.setDuration(200);
        scaleYWaveAnim.setInterpolator(new DecelerateInterpolator());

        animators.add(scaleXWaveAnim);
        animators.add(scaleYWaveAnim);

        showAnimator = new AnimatorSet();
        showAnimator.playTogether(animators);
        // Sets 200 ms on every child, overriding the waves' own durations; their 200 ms start
        // delay remains, so the 1.05 to 0.95 to 1.0 wobble runs from 200 to 400 ms, after the grow
        // to 1.05 ends.
        showAnimator.setDuration(200L);
        showAnimator.start();

        // Auto dismiss after delay
        scheduleDismiss();
    }

    public void scheduleDismiss() {
        // Posts dismiss(null), so an automatic dismissal notifies no listener.
        postDelayed(dismissRunnable, dismissDelayMs);
    }

    public void dismiss(DismissListener listener) {
        // While the entrance or an earlier hide runs, the call is dropped and its listener is not
        // kept.
        if (showAnimator != null && showAnimator.isRunning() || hideAnimator != null && hideAnimator.isRunning()) {
            return;
        }

        // Cancels any pending automatic dismissal, since this call already hides the bubble.
        removeCallbacks(dismissRunnable);
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(this, PROP_SCALE_X, 1.f, 0.f);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(this, PROP_SCALE_Y, 1.f, 0.f);
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(this, PROP_ALPHA, 1f, 0);

        hideAnimator = new AnimatorSet();
        hideAnimator.playTogether(scaleXAnim, scaleYAnim, alphaAnim);
        hideAnimator.setDuration(300L);
        hideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                // Remove from parent
                if (getParent() != null) {
                    ((ViewGroup) getParent()).removeView(PKTalkPropView.this);
                }

                // showing turns false only after the hide finishes, so isShowing() stays true
                // through the 300 ms shrink.
                showing = false;

                // Notify listener
                if (listener != null) {
                    listener.onDismissed();
                }

                // Reset animators
                resetAnimators();
            }
        });
        hideAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Also runs when the hide listener removes the view from its parent.
        resetAnimators();
        removeCallbacks(dismissRunnable);
    }

    public void resetAnimators() {
        // Only drops the references; a running animator is not cancelled here.
        if (hideAnimator != null) {
            hideAnimator = null;
        }

        if (showAnimator != null) {
            showAnimator = null;
        }
    }

    public interface DismissListener {
        void onDismissed();
    }
}
