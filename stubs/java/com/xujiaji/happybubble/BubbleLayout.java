/*
 * Stand-in for HappyBubble's BubbleLayout (com.xujiaji:happy-bubble), which no registry serves: a
 * FrameLayout that paints a rounded bubble with a small arrow on the side that faces the clicked
 * view, and pads its content clear of the arrow.
 */
package com.xujiaji.happybubble;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Paints a white rounded body with an arrow and pads the content by the corner radius, plus the
 * arrow size on the arrow side. Unlike the library's layout, it ignores the AttributeSet, so XML
 * cannot change the colour, radius or arrow, which stay white, 6dp and 8dp.
 */
public class BubbleLayout extends FrameLayout {
    /** Side of the bubble that carries the arrow (the side facing the clicked view). */
    enum Look {LEFT, TOP, RIGHT, BOTTOM}

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final int arrowSize;
    private final int radius;
    private Look look = Look.TOP;
    private int arrowOffset = -1;

    public BubbleLayout(Context context) {
        this(context, null);
    }

    public BubbleLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        paint.setColor(Color.WHITE);
        arrowSize = Util.dpToPx(context, 8);
        radius = Util.dpToPx(context, 6);
        applyPadding();
    }

    void setLook(Look look) {
        this.look = look;
        applyPadding();
        invalidate();
    }

    /** Arrow centre along the arrow side, in this view's coordinates; -1 = middle. */
    void setArrowOffset(int offset) {
        this.arrowOffset = offset;
        invalidate();
    }

    private void applyPadding() {
        int p = radius;
        setPadding(p + (look == Look.LEFT ? arrowSize : 0), p + (look == Look.TOP ? arrowSize : 0),
                p + (look == Look.RIGHT ? arrowSize : 0), p + (look == Look.BOTTOM ? arrowSize : 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        RectF body = new RectF(look == Look.LEFT ? arrowSize : 0, look == Look.TOP ? arrowSize : 0,
                w - (look == Look.RIGHT ? arrowSize : 0), h - (look == Look.BOTTOM ? arrowSize : 0));
        path.reset();
        path.addRoundRect(body, radius, radius, Path.Direction.CW);
        boolean horizontal = look == Look.TOP || look == Look.BOTTOM;
        int centre = arrowOffset >= 0 ? arrowOffset : (horizontal ? w / 2 : h / 2);
        int min = radius + arrowSize;
        int max = (horizontal ? w : h) - radius - arrowSize;
        centre = Math.max(min, Math.min(max, centre));
        switch (look) {
            case TOP:
                path.moveTo(centre - arrowSize, body.top);
                path.lineTo(centre, 0);
                path.lineTo(centre + arrowSize, body.top);
                break;
            case BOTTOM:
                path.moveTo(centre - arrowSize, body.bottom);
                path.lineTo(centre, h);
                path.lineTo(centre + arrowSize, body.bottom);
                break;
            case LEFT:
                path.moveTo(body.left, centre - arrowSize);
                path.lineTo(0, centre);
                path.lineTo(body.left, centre + arrowSize);
                break;
            default:
                path.moveTo(body.right, centre - arrowSize);
                path.lineTo(w, centre);
                path.lineTo(body.right, centre + arrowSize);
                break;
        }
        path.close();
        canvas.drawPath(path, paint);
        super.onDraw(canvas);
    }
}
