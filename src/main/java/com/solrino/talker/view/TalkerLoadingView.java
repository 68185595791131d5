/*
 * Draws a grey rounded track and a filled part in proportion to progress over max, which is 100.
 * updateProgress clamps the value into range and redraws.
 */
package com.solrino.talker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 剧本加载页的进度条（0..max）
 */
public class TalkerLoadingView extends View {

    private static final int DEFAULT_MAX = 100;
    private static final float DEFAULT_HEIGHT_DP = 10f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int max = DEFAULT_MAX;
    private int progress;

    public TalkerLoadingView(Context context) {
        super(context);
    }

    public TalkerLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TalkerLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getMax() {
        return max;
    }

    public int getProgress() {
        return progress;
    }

    public void updateProgress(int progress) {
        // Values are clamped into 0..max: 150 becomes 100, and -5 becomes 0.
        this.progress = Math.max(0, Math.min(max, progress));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 10 dp in pixels with rounding; an exact height from the parent takes precedence through
        // resolveSize.
        int height = (int) (DEFAULT_HEIGHT_DP * getResources().getDisplayMetrics().density + 0.5f);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        paint.setColor(Color.parseColor("#E5E5E5"));
        canvas.drawRoundRect(rect, radius, radius, paint);
        if (progress > 0) {
            // The float cast avoids integer division: progress 40 on a 300 px width fills 120 px.
            rect.set(0, 0, getWidth() * (float) progress / max, getHeight());
            paint.setColor(Color.parseColor("#FF8383"));
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
    }
}
