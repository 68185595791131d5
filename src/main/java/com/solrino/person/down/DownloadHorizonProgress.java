/*
 * A horizontal bar that draws a rounded background track and, on top, a rounded fill whose width
 * is progress / max of the usable width. Stroke widths and colours come from the DownloadProgress
 * styleable, with dp defaults converted to pixels. onMeasure places both rectangles, and onDraw
 * recomputes the fill's right edge on every draw. setProgress stores values and invalidates.
 * advanceProgress and progressRunnable form a self-rescheduling simulated advance that ticks every
 * 500 ms and stops just short of max.
 */
package com.solrino.person.down;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.solrino.base.R;

public class DownloadHorizonProgress extends View {
    private Paint paint;
    /**
     * hintRect is the background track and progressRect the fill; both are in pixels.
     */
    private RectF hintRect = new RectF();
    private RectF progressRect = new RectF();
    private long max = 100;
    private long progress = 0;
    private int hintStrokeWidth = 1;
    private int progressStrokeWidth = 2;
    /**
     * readAttributes always replaces both colours with the attribute value or a resource colour,
     * so these initial values are never drawn.
     */
    private int hintStrokeColor = 0x989a9b;
    private int progressStrokeColor = 0xff8383;
    /**
     * Used as a raw pixel radius for both rectangles, with no dp conversion.
     */
    private int cornerRadius = 10;

    public DownloadHorizonProgress(Context context) {
        this(context, null);
    }

    public DownloadHorizonProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownloadHorizonProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray attributes = context.obtainStyledAttributes(attrs,
                R.styleable.DownloadProgress);
        readAttributes(attributes);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(hintStrokeWidth);
        // With FILL style, drawRoundRect ignores stroke width, so the stroke widths only act as
        // insets in the rectangle maths.
        paint.setStyle(Paint.Style.FILL);
    }

    private void readAttributes(TypedArray attributes) {

        final DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        // The 1dp and 2dp defaults are converted first, so they serve as fallbacks when the XML
        // sets no width. At density 3 they become 3px and 6px.
        hintStrokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                hintStrokeWidth, metrics);
        progressStrokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                progressStrokeWidth, metrics);

        hintStrokeWidth = (int) attributes.getDimension(R.styleable.DownloadProgress_hintStrokeWidth,
                hintStrokeWidth);
        progressStrokeWidth = (int) attributes
                .getDimension(R.styleable.DownloadProgress_progressStrokeWidth, progressStrokeWidth);

        hintStrokeColor = attributes.getColor(R.styleable.DownloadProgress_hintStrokeColor, getResources().getColor(R.color.color_F2F2F3));
        progressStrokeColor = attributes.getColor(R.styleable.DownloadProgress_progressStrokeColor, getResources().getColor(R.color.color_FF8383));

        // The TypedArray is recycled once all values are read and must not be used afterwards.
        attributes.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (hintRect != null) {
            paint.setColor(hintStrokeColor);
            canvas.drawRoundRect(hintRect, cornerRadius, cornerRadius, paint);
            paint.setColor(progressStrokeColor);
            paint.setStrokeWidth(progressStrokeWidth);
            // Recomputed on each draw because setProgress does not remeasure; integer math, e.g.
            // width 300, strokes 3 and 6: (300-3-3)*40/100 = 117. A max of 0 draws no progress.
            progressRect.right = max == 0 ? 0 : (getMeasuredWidth() - hintStrokeWidth - progressStrokeWidth / 2) * progress / max;
            canvas.drawRoundRect(progressRect, cornerRadius, cornerRadius, paint);
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Half the progress stroke is added to the inset so the fill sits inside the track.
        final int progressStrokeSpMeasureSpec = progressStrokeWidth / 2;
        // With width 300 and strokes 3 and 6, the track spans 6 to 294 horizontally and runs from
        // 6 down to the full height.
        hintRect.set(hintStrokeWidth + progressStrokeSpMeasureSpec, hintStrokeWidth + progressStrokeSpMeasureSpec,
                getMeasuredWidth() - hintStrokeWidth - progressStrokeSpMeasureSpec, getMeasuredHeight());
        // The right edge set here is overwritten on each draw; the left and top edges at
        // progressStrokeWidth stay fixed.
        progressRect.set(progressStrokeWidth, progressStrokeWidth,
                max == 0 ? 0 : (getMeasuredWidth() - hintStrokeWidth - progressStrokeSpMeasureSpec) * progress / max,
                getMeasuredHeight() - progressStrokeSpMeasureSpec);
    }

    /**
     * Does not invalidate, so a new max shows only at the next draw.
     */
    public void setMax(long max) {
        this.max = max;
    }

    public void setProgress(long progress) {
        this.progress = progress;
        invalidate();
    }

    public void setProgress(long progress, long max) {
        this.progress = progress;
        this.max = max;
        invalidate();
    }

    public void advanceProgress() {
        // With max 100, each step adds 95 / 10 = 9 in integer maths. From 0 the value goes 9, 18
        // and so on up to 99; the next call sees 99 >= 95 and stops.
        if (progress >= max - 5) {
            removeCallbacks(progressRunnable);
            return;
        } else {
            progress += (max - 5) / 10;
        }

        // Only reached when one step jumps to or past max; otherwise the next tick is scheduled.
        if (progress >= max) {
            stopProgress();
        } else {
            postDelayed(progressRunnable, 500);
        }
    }

    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // invalidate only schedules a redraw, which runs after advanceProgress returns, so
            // each frame shows the advanced value. A direct first call to advanceProgress does not
            // redraw until the first tick.
            invalidate();
            advanceProgress();
        }
    };

    public void stopProgress() {
        // Only cancels pending ticks; the current progress value is kept.
        removeCallbacks(progressRunnable);
    }
}
