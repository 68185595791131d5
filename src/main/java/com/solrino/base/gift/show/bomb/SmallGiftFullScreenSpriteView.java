/*
 * Draws a short burst of one bitmap over a container. play places this view on top of the
 * container and picks a random target for each sprite. It then runs a 1.5-second decelerating
 * animator whose progress moves every sprite in a straight line from the start point to its
 * target. At the same time the shared alpha fades from opaque to clear. onDraw reads the shared
 * progress, start point and targets. When the animator ends, the view detaches, drops the bitmap
 * and clears its tag.
 */
package com.solrino.base.gift.show.bomb;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import java.util.Random;

/**
 * Full-screen burst of a small gift: copies of the gift picture fly out from the anchor view over
 * the container and fade away; the view then removes itself and clears its tag (free for reuse).
 */
public class SmallGiftFullScreenSpriteView extends View {

    /**
     * Caps how many copies are drawn per burst.
     */
    private static final int MAX_SPRITES = 30;
    private static final long DURATION = 1500;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();
    private Bitmap bitmap;
    private float startX;
    private float startY;
    /**
     * Empty until play runs, so onDraw draws no sprites before then.
     */
    private float[] targetX = new float[0];
    private float[] targetY = new float[0];
    private float progress;
    private ValueAnimator animator;

    public SmallGiftFullScreenSpriteView(Context context) {
        super(context);
    }

    /**
     * Plays the burst in the container; count decides the number of sprites (at most 30).
     */
    public void play(RelativeLayout container, View anchorView, Bitmap bitmap, int count) {
        // Without a container or a bitmap nothing plays, and the tag is cleared at once, as at a
        // normal end.
        if (container == null || bitmap == null) {
            setTag(null);
            return;
        }
        this.bitmap = bitmap;
        int[] containerPos = new int[2];
        container.getLocationOnScreen(containerPos);
        if (anchorView != null) {
            int[] anchorPos = new int[2];
            anchorView.getLocationOnScreen(anchorPos);
            // The start point is the anchor's center in container coordinates, found by
            // subtracting the two screen positions. For example, an anchor at screen (300, 900)
            // with size 100x60, inside a container at (0, 100), starts at (350, 830).
            startX = anchorPos[0] - containerPos[0] + anchorView.getWidth() / 2f;
            startY = anchorPos[1] - containerPos[1] + anchorView.getHeight() / 2f;
        } else {
            // With no anchor, sprites start from the container's center.
            startX = container.getWidth() / 2f;
            startY = container.getHeight() / 2f;
        }
        // The count is clamped to 1..30: a count of 0 still gives one sprite, and 45 gives 30.
        int sprites = Math.max(1, Math.min(count, MAX_SPRITES));
        targetX = new float[sprites];
        targetY = new float[sprites];
        for (int i = 0; i < sprites; i++) {
            // Targets are uniform over the container. A container with width or height 0 still
            // gets targets inside the first pixel.
            targetX[i] = random.nextFloat() * Math.max(container.getWidth(), 1);
            targetY[i] = random.nextFloat() * Math.max(container.getHeight(), 1);
        }
        // Detaching first lets this view be replayed from any parent, since addView throws for a
        // view that already has one.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        container.addView(this, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Runs from 0 to 1, fast at first and slowing toward the end.
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Detaching, dropping the bitmap and clearing the tag together end the burst.
                if (getParent() != null) {
                    ((ViewGroup) getParent()).removeView(SmallGiftFullScreenSpriteView.this);
                }
                SmallGiftFullScreenSpriteView.this.bitmap = null;
                setTag(null);
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        // Alpha falls with progress: 255 at the start, 127 at progress 0.5, and 0 at the end.
        paint.setAlpha((int) (255 * (1f - progress)));
        // The half sizes center each bitmap on its computed point.
        float halfW = bitmap.getWidth() / 2f;
        float halfH = bitmap.getHeight() / 2f;
        for (int i = 0; i < targetX.length; i++) {
            // Linear path from the start point to the target. For example, a start x of 350 and a
            // target x of 50 at progress 0.5 give x = 200.
            float x = startX + (targetX[i] - startX) * progress;
            float y = startY + (targetY[i] - startY) * progress;
            canvas.drawBitmap(bitmap, x - halfW, y - halfH, paint);
        }
    }
}
