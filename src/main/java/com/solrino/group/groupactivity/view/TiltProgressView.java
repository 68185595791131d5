/*
 * Draws a horizontal progress bar whose filled part ends in a slanted edge. The whole view is
 * painted in the background colour. The progress colour then covers a rectangle plus a triangle
 * tilted by the angle in degrees. Each change of fraction redraws at once, while the angle and
 * colour setters only change what the next draw uses.
 */
package com.solrino.group.groupactivity.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.solrino.group.R;

public class TiltProgressView extends View {

    private Paint downPaint;
    private Paint upPaint;
    private Path path;
    private double fraction;
    private int angle;
    private int downColor;
    private int upColor;

    public TiltProgressView(Context context) {
        this(context, null);
    }

    public TiltProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TiltProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        downPaint = new Paint();
        // The colour fields are still zero here, so the resource colour is always taken;
        // setDownColor and setUpColor replace it later.
        if (downColor <= 0) {
            downColor = context.getResources().getColor(R.color.color_9EBBFB);
        }
        downPaint.setColor(downColor);
        downPaint.setAntiAlias(true);
        downPaint.setStyle(Paint.Style.FILL);

        upPaint = new Paint();
        if (upColor <= 0) {
            upColor = context.getResources().getColor(R.color.color_FF8383);
        }
        upPaint.setColor(upColor);
        upPaint.setAntiAlias(true);
        upPaint.setStyle(Paint.Style.FILL);
        path = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        double tan = Math.tan(angle * Math.PI / 180);
        if (width > 0 && height > 0) {
            path.reset();
            canvas.drawRect(0, 0, width, height, downPaint);
            // Half the horizontal run of the slant, which spans height / tan(angle) pixels in all;
            // with height 40 and angle 45 this is 20.
            float opposite = (float) (height / (2.0 * tan));
            // Scaling over width + opposite lets fraction 1 put the slant's bottom corner on the
            // right edge. With width 200 and fraction 0.5, l is 110, so the rectangle reaches 90
            // and the slant's top reaches 130.
            float l = (float) ((width + opposite) * fraction);
            if (l - opposite > 0) {
                canvas.drawRect(0, 0, l - opposite, height, upPaint);

                path.moveTo(l - opposite, 0);
                path.lineTo(opposite * 2 + (l - opposite), 0);
                path.lineTo(l - opposite, height);
                path.close();
                canvas.drawPath(path, upPaint);
            } else {
                path.moveTo(0, 0);

                float r = l / opposite * height;
                path.lineTo((float) (r / tan), 0);
                path.lineTo(0, r);
                path.close();
                canvas.drawPath(path, upPaint);
            }
        }
    }

    /**
     * 分数
     */
    public void setFraction(double fraction) {
        this.fraction = fraction;
        invalidate();
    }

    /**
     * 角度
     */
    public void setAngle(int angle) {
        this.angle = angle;
    }

    /**
     * 进度
     */
    public void setProgress(int progress) {
        setFraction(progress / 100f);
    }

    /**
     * 背景颜色
     */
    public void setDownColor(int downColor) {
        this.downColor = downColor;
        downPaint.setColor(downColor);
    }

    /**
     * 进度颜色
     */
    public void setUpColor(int upColor) {
        this.upColor = upColor;
        upPaint.setColor(upColor);
    }
}
