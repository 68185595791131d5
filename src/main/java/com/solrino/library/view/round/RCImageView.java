/*
 * AppCompat image view that hands its corner clipping to a RoundHelper. Radius setters forward the
 * value and invalidate, size changes are passed on, and draw places the normal image drawing
 * between the helper's before and after calls.
 */
package com.solrino.library.view.round;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;


/**
 * 可裁剪为圆角或圆形的 ImageView
 */
public class RCImageView extends androidx.appcompat.widget.AppCompatImageView {

    private final RoundHelper helper = new RoundHelper();

    public RCImageView(Context context) {
        this(context, null);
    }

    public RCImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RCImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** 圆角半径（像素） */
    public void setRadius(int radius) {
        // Invalidating here makes the new radius take effect on the next draw.
        helper.setRadius(radius);
        invalidate();
    }

    public void setTopLeftRadius(int radius) {
        helper.setTopLeftRadius(radius);
        invalidate();
    }

    public void setTopRightRadius(int radius) {
        helper.setTopRightRadius(radius);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Passes the new size on each time the view is resized.
        helper.onSizeChanged(w, h);
    }

    @Override
    public void draw(Canvas canvas) {
        // The value from before goes unchanged to after, so the two calls pair around super.draw,
        // which draws the background and the image.
        int count = helper.before(canvas);
        super.draw(canvas);
        helper.after(canvas, count);
    }
}
