/*
 * Draws a horizontal countdown-style bar whose fill covers progress/60 of the view width over a
 * translucent background, with the current number centred on top. setProgress clamps the value,
 * stores it and invalidates, and onDraw then paints background, fill, divider and text in that
 * order from the shared progress field. Once progress passes 5 the fill switches to the warning
 * colour and the white divider line, placed at 5/60 of the screen width, is no longer drawn.
 * Paints are rebuilt on every measure pass and the background rectangle is rebuilt whenever the
 * size changes, so both exist before the first draw.
 */
package com.solrino.library.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.solrino.library.utils.density.DensityUtils;

public class ScreenRecordProgressBar extends View {
    private int screenWidth;
    /**
     * Upper clamp for setProgress and the denominator of the fill width.
     */
    public static final int maxProgress = 60;
    /**
     * Threshold: progress above it turns the fill to colorWarning and hides the divider.
     */
    public static final int warnProgress = 5;
    /**
     * X position of the divider, derived from screen width rather than view width.
     */
    private int dividerX;
    private final int colorBackground = Color.parseColor("#26FFFFFF");
    private final int colorProgress = Color.parseColor("#FDB932");
    private final int colorWarning = Color.parseColor("#FF8383");
    private RectF bgRect;
    private Paint backgroundPaint;
    private Paint progressPaint;
    private Paint dividerPaint;

    private int progress = 0;
    private Rect textBounds;
    private Paint textPaint;

    public ScreenRecordProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public ScreenRecordProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ScreenRecordProgressBar(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        textBounds = new Rect();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // onDraw needs this rectangle, so it must be rebuilt here, after each size change, to
        // match the new bounds.
        bgRect = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // All four paints are recreated on every measure pass, so colours changed on them in
        // onDraw last only until the next measure.
        initBackgroundPaint();
        initProgressPaint();
        initDividerPaint();
        initTextPaint();
    }

    private void initBackgroundPaint() {
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(colorBackground);
    }

    private void initProgressPaint() {
        progressPaint = new Paint();
        // 设置是否使用抗锯齿功能，会消耗较大资源，绘制图形速度会变慢。
        progressPaint.setAntiAlias(true);
        // 设置绘制的样式和颜色
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setColor(colorProgress);
    }

    private void initDividerPaint() {
        // Multiplying before dividing keeps integer precision: 1080 * 5 / 60 = 90 px, whereas 5 /
        // 60 alone would be 0.
        dividerX = screenWidth * warnProgress / maxProgress;
        dividerPaint = new Paint();
        dividerPaint.setAntiAlias(true);
        dividerPaint.setStrokeWidth(1f);
        dividerPaint.setColor(Color.WHITE);
    }

    private void initTextPaint() {
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(DensityUtils.sp2px(getContext(), 12));
    }

    public void setProgress(final int progress) {
        // Values at or above 60 are stored as 60, so 75 displays as 60; smaller values are kept as
        // given.
        if (progress < maxProgress) {
            this.progress = progress;
        } else {
            this.progress = maxProgress;
        }
        // Schedules onDraw, which reads the stored progress.
        invalidate();
    }

    public void reset() {

    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Order matters: each later layer paints over the earlier ones, so the number stays
        // visible above the fill and divider.
        drawBackground(canvas);
        drawProgress(canvas);
        drawDivider(canvas);
        drawText(canvas);
    }

    private void drawBackground(Canvas canvas) {
        canvas.drawRoundRect(bgRect, 0, 0, backgroundPaint);
    }

    private void drawProgress(Canvas canvas) {
        // For example, progress 6 draws in colorWarning and progress 5 still draws in
        // colorProgress.
        if (progress > warnProgress) {
            progressPaint.setColor(colorWarning);
        } else {
            progressPaint.setColor(colorProgress);
        }
        // Right edge is the fraction of the measured width: progress 30 on a 720 px view fills to
        // 360 px.
        canvas.drawRoundRect(
                0,
                0,
                ((float) progress / maxProgress) * getMeasuredWidth(),
                getMeasuredHeight(), 0, 0, progressPaint);
    }

    private void drawDivider(Canvas canvas) {
        // Uses the same threshold as the colour switch, so the divider disappears exactly when the
        // fill turns to the warning colour.
        if (progress <= warnProgress) {
            canvas.drawLine(dividerX, 0, dividerX, getMeasuredHeight(), dividerPaint);
        }
    }

    private void drawText(Canvas canvas) {
        textPaint.setColor(Color.parseColor("#FFFFFF"));

        textPaint.getTextBounds(progress + "", 0, (progress + "").length(), textBounds);
        final int textWidth = textBounds.width();
        final int textHeight = textBounds.height();
        // The subtraction and halving are integer operations before conversion to float, so an odd
        // difference loses its half pixel.
        final float x = (getMeasuredWidth() - textWidth) / 2;
        // Adding the text height to the view height and halving puts the baseline so the glyph
        // bounds sit roughly centred vertically.
        final float y = (getMeasuredHeight() + textHeight) / 2;

        canvas.drawText(progress + "", x, y, textPaint);
    }


}
