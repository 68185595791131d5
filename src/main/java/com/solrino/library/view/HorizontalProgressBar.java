/*
 * Rounded horizontal bar drawn inside the padding. A background track fills the whole area, and a
 * second rounded rectangle covers the share given by progress between min and max. Each setter
 * stores its value and invalidates, so onDraw recomputes everything from the fields on every draw.
 */
package com.solrino.library.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆角的水平进度条：灰色底条上画出 min..max 之间的进度
 */
public class HorizontalProgressBar extends View {

    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int min;
    private int max = 100;
    private int progress;
    /**
     * 0 or less means half the inner height, which gives fully round ends.
     */
    private int radius;

    public HorizontalProgressBar(Context context) {
        this(context, null);
    }

    public HorizontalProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        bgPaint.setColor(Color.parseColor("#1A000000"));
        progressPaint.setColor(Color.parseColor("#FFFF8383"));
    }

    public void setMin(int min) {
        this.min = min;
        invalidate();
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    public void setRadius(int radius) {
        this.radius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (w <= 0 || h <= 0) {
            return;
        }
        float r = radius > 0 ? radius : h / 2f;
        rect.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + w, getPaddingTop() + h);
        canvas.drawRoundRect(rect, r, r, bgPaint);
        // An empty or inverted range draws only the track, which also avoids a division by zero.
        int range = max - min;
        if (range <= 0) {
            return;
        }
        // Clamped to 0..1: min 0, max 200 and progress 50 give 0.25, and progress 250 gives 1.
        float fraction = Math.max(0f, Math.min(1f, (progress - min) / (float) range));
        if (fraction > 0) {
            // The shared rect is shortened in place; with w 400 and fraction 0.25 the fill ends
            // 100 pixels after the left padding.
            rect.right = rect.left + w * fraction;
            canvas.drawRoundRect(rect, r, r, progressPaint);
        }
    }
}
