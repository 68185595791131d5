/*
 * Draws a circular download indicator: a thin full ring as a track, with a thicker arc over it
 * whose sweep is progress out of max, starting from the top. Stroke widths and colors are read
 * from XML attributes once, at construction. onMeasure sizes the two rectangles the arcs follow,
 * and onDraw paints both arcs with one shared Paint whose color and width it switches for each.
 * Callers either set progress directly or let advanceProgress step it on a 500 ms timer through
 * updateTask.
 */
package com.solrino.base.view;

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

/**
 * 下载进度view
 */
public class DownloadProgress extends View {

    private Paint paint;

    /**
     * Bounds for the track ring and the progress arc. onMeasure fills them, so they stay empty
     * until the first measure pass.
     */
    private RectF hintRect = new RectF();
    private RectF progressRect = new RectF();

    private long max = 100;
    private long progress = 0;

    private int hintStrokeWidth = 1;
    private int progressStrokeWidth = 2;

    private int hintStrokeColor = 0x989A9B;
    private int progressStrokeColor = 0xFF8383;

    public DownloadProgress(Context context) {
        this(context, null);
    }

    public DownloadProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownloadProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        readStyleAttributes(context.obtainStyledAttributes(attrs, R.styleable.DownloadProgress));

        // One Paint serves both arcs, and onDraw resets its color and width before each one. Round
        // caps give the progress arc rounded ends.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(hintStrokeWidth);
        paint.setStyle(Paint.Style.STROKE);
    }

    private void readStyleAttributes(TypedArray typedArray) {
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();

        // The defaults 1 and 2 are in dp and are converted to px first. Any value given in XML
        // then replaces them, already in px and truncated to int.
        hintStrokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, hintStrokeWidth, metrics);
        progressStrokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, progressStrokeWidth, metrics);
        hintStrokeWidth = (int) typedArray.getDimension(R.styleable.DownloadProgress_hintStrokeWidth, hintStrokeWidth);
        progressStrokeWidth = (int) typedArray.getDimension(R.styleable.DownloadProgress_progressStrokeWidth, progressStrokeWidth);

        hintStrokeColor = typedArray.getColor(R.styleable.DownloadProgress_hintStrokeColor, getResources().getColor(R.color.color_989A9B));
        progressStrokeColor = typedArray.getColor(R.styleable.DownloadProgress_progressStrokeColor, getResources().getColor(R.color.color_FF8383));

        // Recycled only after every attribute has been read.
        typedArray.recycle();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (null != hintRect) {
            paint.setColor(hintStrokeColor);
            paint.setStrokeWidth(hintStrokeWidth);
            // The track is a full circle around hintRect. It is drawn before the progress arc so
            // that the arc lies on top of it.
            canvas.drawArc(hintRect, 0, 360, false, paint);
            paint.setColor(progressStrokeColor);
            paint.setStrokeWidth(progressStrokeWidth);
            // Integer arithmetic: 360 * progress / max is truncated, e.g. progress 33 of max 100
            // sweeps 118 degrees. A max of 0 draws no progress arc.
            canvas.drawArc(progressRect, -90, (max == 0 ? 0 : 360 * progress / max), false, paint);
        }

        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int progressStrokeWidthHalf = progressStrokeWidth / 2;
        // hintRect is inset by the hint stroke plus half the progress stroke, and progressRect by
        // the whole progress stroke. With a 2 px hint stroke, a 4 px progress stroke and a 100 px
        // view, both rectangles span 4 to 96.
        hintRect.set(hintStrokeWidth + progressStrokeWidthHalf, hintStrokeWidth + progressStrokeWidthHalf, getMeasuredWidth() - hintStrokeWidth - progressStrokeWidthHalf, getMeasuredHeight() - hintStrokeWidth - progressStrokeWidthHalf);
        progressRect.set(progressStrokeWidth, progressStrokeWidth, getMeasuredWidth() - progressStrokeWidth, getMeasuredHeight() - progressStrokeWidth);
    }


    /**
     * This does not invalidate, so a new max shows only on the next redraw, such as the one
     * setProgress triggers.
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

    /**
     * Each run redraws with the current progress and then steps it again, so every step is drawn
     * one tick after it is made.
     */
    private Runnable updateTask = new Runnable() {
        @Override
        public void run() {
            invalidate();

            advanceProgress();
        }
    };


    /**
     * Adds a tenth of (max - 5) and reposts updateTask after 500 ms until progress reaches max -
     * 5. With max 100 the step is 9, giving 0, 9, ..., 90 and then 99. Since 99 is past 95, the
     * next run draws 99 and stops, so for max 100 it holds at 99 until a caller sets progress.
     */
    public void advanceProgress() {
        if (progress >= max - 5) {
            removeCallbacks(updateTask);
            return;
        }
        progress = progress + (max - 5) / 10;
        if (progress >= max) {
            stopAdvancing();
        } else {
            postDelayed(updateTask, 500);
        }
    }

    /**
     * Cancels any pending step. Progress keeps its current value.
     */
    public void stopAdvancing() {
        removeCallbacks(updateTask);
    }
}
