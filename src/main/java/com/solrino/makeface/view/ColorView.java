/*
 * Round palette swatch filled with the set color. When checked, it adds a pinkish outer ring and
 * shrinks the fill to leave a gap between the two. It measures to a 28dp square unless the parent
 * spec says otherwise.
 */
package com.solrino.makeface.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 捏脸调色板色块：实心圆，选中时外圈描边
 */
public class ColorView extends View {

    private static final float DEFAULT_SIZE_DP = 28f;
    private static final float RING_WIDTH_DP = 2f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int color = Color.WHITE;
    private boolean checked;

    public ColorView(Context context) {
        this(context, null);
    }

    public ColorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density + 0.5f);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float ring = RING_WIDTH_DP * getResources().getDisplayMetrics().density;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The circle fits the shorter side, so non-square bounds still give a round swatch.
        float radius = Math.min(cx, cy);
        if (checked) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(ring);
            paint.setColor(Color.parseColor("#FF8383"));
            // A stroke is centered on its path, so radius minus half the ring keeps it inside the
            // bounds; at 56px with a 4px ring it spans 24..28.
            canvas.drawCircle(cx, cy, radius - ring / 2, paint);
            // Shrinks the fill by two ring widths, 28 to 20 in that example, leaving a one-ring
            // gap inside the stroke.
            radius -= ring * 2;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        canvas.drawCircle(cx, cy, radius, paint);
    }
}
