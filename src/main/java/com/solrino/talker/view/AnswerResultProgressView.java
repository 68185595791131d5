/*
 * Draws a rounded track and a filled part whose width is the fraction current. setProgress
 * animates current from its present value to one of four fixed steps over 500 ms, redrawing on
 * each frame and notifying the listener at the end.
 */
package com.solrino.talker.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 答题结果进度条：分三段，每答对一题前进一段（动画），动画结束后通知listener。
 */
public class AnswerResultProgressView extends View {

    private static final long ANIM_DURATION = 500;
    private static final float DEFAULT_HEIGHT_DP = 8f;

    public enum Progress {
        /**
         * Each step is a fraction of the full width: 0, one third, two thirds and all of it.
         */
        PROGRESS_0(0f), PROGRESS_1(1f / 3), PROGRESS_2(2f / 3), PROGRESS_3(1f);

        final float value;

        Progress(float value) {
            this.value = value;
        }
    }

    public interface OnProgressAnimEndListener {
        void onProgressAnimEnd();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * Fraction from 0 to 1 that is drawn now; it changes only through the animator.
     */
    private float current;
    private ValueAnimator animator;
    private OnProgressAnimEndListener listener;

    public AnswerResultProgressView(Context context) {
        super(context);
    }

    public AnswerResultProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnswerResultProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnProgressAnimEndListener(OnProgressAnimEndListener listener) {
        this.listener = listener;
    }

    public void setProgress(Progress progress) {
        if (animator != null) {
            // Cancelling fires the old animator's end callback, so the listener may be called for
            // the interrupted step as well.
            animator.cancel();
        }
        // Starting from current lets an interrupted animation continue from where it stopped. For
        // example, at 0.5 on the way from 1/3 to 2/3, a call with PROGRESS_3 animates from 0.5 to
        // 1. Asking for the step already shown still runs 500 ms and notifies.
        animator = ValueAnimator.ofFloat(current, progress.value);
        animator.setDuration(ANIM_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                current = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onProgressAnimEnd();
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Converts 8 dp to pixels with rounding: at density 3, 24.5 becomes 24. resolveSize keeps
        // an exact height from the parent.
        int height = (int) (DEFAULT_HEIGHT_DP * getResources().getDisplayMetrics().density + 0.5f);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A radius of half the height gives both the track and the fill round ends.
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        paint.setColor(Color.parseColor("#33FFFFFF"));
        canvas.drawRoundRect(rect, radius, radius, paint);
        // The fill is skipped at 0, and its width is the view width times current.
        if (current > 0) {
            rect.set(0, 0, getWidth() * current, getHeight());
            paint.setColor(Color.parseColor("#FF8383"));
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
        }
    }
}
