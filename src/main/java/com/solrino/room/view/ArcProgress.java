/*
 * Draws a ring-shaped progress gauge with a gap of degree degrees centred at the bottom. A full
 * track is drawn in unprogressColor, and the filled part is drawn over it in progressColor.
 * setProgress averages the last three values it was given and animates toward that average, so the
 * progress field changes gradually. The constructor reads sizes, colors, gap and range from
 * attributes. onSizeChanged must build arcRect before onDraw can use it, and reset stops any
 * animation and empties the history.
 */
package com.solrino.room.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.solrino.room.R;

import java.util.LinkedList;

public class ArcProgress extends View {

    private final int defaultUnprogressColor;
    private final int defaultProgressColor;
    private final int defaultStart = 0;
    private final int defaultDegree;
    /**
     * Size of the gap at the bottom, in degrees; the track sweeps the remaining 360 minus this
     * value.
     */
    private int degree = 60;
    private float progress = 0.0f;
    private float maxProgress = 9.0f;
    /**
     * Holds at most three recent raw values; setProgress drops the oldest before it adds a fourth.
     */
    private LinkedList<Float> progressHistory = new LinkedList<>();
    private Paint paint;
    private final int defaultBorderWidth;
    private final int defaultRadius;
    private int borderWidth;
    private int unprogressColor;
    private int progressColor;
    private float radius;
    private RectF arcRect;
    /**
     * Only the latest animator is kept, so cancelling this reference stops the one that is
     * running.
     */
    private ValueAnimator animator;

    public ArcProgress(Context context) {
        this(context, null);
    }

    public ArcProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArcProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        defaultBorderWidth = dpToPx(5);
        defaultRadius = dpToPx(90);
        defaultUnprogressColor = 0xFFFF0000;
        defaultProgressColor = 0xFFFFFF00;
        defaultDegree = 60;

        TypedArray array = getContext().obtainStyledAttributes(attrs,
                R.styleable.ArcProgress);

        borderWidth = array.getDimensionPixelOffset(
                R.styleable.ArcProgress_borderWidth, defaultBorderWidth);
        unprogressColor = array.getColor(
                R.styleable.ArcProgress_unprogresColor, defaultUnprogressColor);
        progressColor = array.getColor(
                R.styleable.ArcProgress_arcprogressColor, defaultProgressColor);
        radius = array.getDimensionPixelOffset(R.styleable.ArcProgress_radius,
                defaultRadius);
        degree = (int) array.getInt(R.styleable.ArcProgress_degree,
                defaultDegree);

        // The range and the starting value come from integer attributes, so they cannot be set to
        // fractions from XML.
        maxProgress = (float) array.getInt(R.styleable.ArcProgress_max, 9);
        progress = (float) array.getInt(R.styleable.ArcProgress_progress, 0);
        array.recycle();

        // The stroke style with round caps draws each arc as a line of width borderWidth with
        // rounded ends.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(borderWidth);
        paint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Returns the mean of the history. It is only called right after setProgress adds a value, so
     * the list is never empty here.
     */
    private float getArgProgress() {
        float sum = 0;
        for (int i = 0; i < progressHistory.size(); ++i) {
            sum += progressHistory.get(i);
        }
        return sum / progressHistory.size();
    }

    public void setProgress(float progress) {
        // Moving average over three calls: 3, 6 and 9 give 6, and a following 12 drops the 3 to
        // give (6+9+12)/3 = 9.
        if (progressHistory.size() >= 3) {
            progressHistory.removeFirst();
        }
        progressHistory.add(progress);
        float argProgress = getArgProgress();
        // Comparing against the value drawn now skips starting a new animation when the average
        // already equals it.
        if (argProgress != this.progress) {
            // The previous animator is cancelled first, so only the latest one is ever running
            // and reset() can stop it.
            if (animator != null) {
                animator.cancel();
            }
            // Animates from the value drawn now, even partway through an animation, to the average
            // capped at maxProgress.
            animator = ValueAnimator.ofFloat(this.progress, Math.min(argProgress, maxProgress));
            animator.setDuration(90);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    ArcProgress.this.progress = (Float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.setInterpolator(new LinearInterpolator());
            animator.start();
        }
    }

    public float getMaxProgress() {
        return maxProgress;
    }

    public void reset() {
        // Cancelling before zeroing keeps a running animation from writing its value back after
        // progress is set to 0.
        if (animator != null) {
            animator.cancel();
        }
        progressHistory.clear();
        progress = 0;
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Angles start at three o'clock and run clockwise, so 90 is the bottom. With degree 60 the
        // track starts at 120 and sweeps 300, leaving the gap from 60 to 120.
        float start = degree / 2 + 90.f;
        float sweep = (360 - degree);
        paint.setColor(unprogressColor);
        canvas.drawArc(arcRect, start, sweep, false, paint);
        if (progress > 0) {
            // The filled sweep is a fraction of the track, e.g. progress 3 of 9 with degree 60
            // gives 3/9*300 = 100 degrees.
            float switchSweep = progress * 1.f / maxProgress * (360 - degree);
            paint.setColor(progressColor);
            canvas.drawArc(arcRect, start, switchSweep, false, paint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Insetting by borderWidth keeps the stroke, which is centred on the oval's outline,
        // inside the view.
        arcRect = new RectF(borderWidth, borderWidth, getMeasuredWidth()
                - borderWidth, getMeasuredHeight() - borderWidth);
    }

    /**
     * dp转px
     *
     * @param dpValue dp
     * @return px
     */
    protected int dpToPx(int dpValue) {
        // The cast truncates, so 5 dp at density 2.75 gives 13.75 and then 13 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpValue, getResources().getDisplayMetrics());
    }
}
