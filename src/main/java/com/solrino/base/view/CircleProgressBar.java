/*
 * Draws a square ring progress indicator: a full background circle in firstColor, a clockwise arc
 * in secondColor starting at the top, and optionally a centred percentage label. Attributes from
 * XML set the colours, ring width and text switch; setters change them at runtime and each
 * redraws. setProgress stores a clamped progress value, either at once or through a one-second
 * overshooting animation, and onDraw turns it into the arc angle and label.
 */
package com.solrino.base.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import com.solrino.base.R;

public class CircleProgressBar extends View {
    private Paint arcPaint;
    private Paint textPaint;

    private int maxProgress = 100;            //最大进度
    private int progress = 0;                //当前进度

    private int[] colorArray = {0xFF27B197, 0xFF00A6D5};

    private boolean showText = false;//显示进度文案开关
    private int circleWidth;//进度条宽度
    private float sweepAngle;
    private int firstColor;
    private int secondColor;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only attributes present in the XML are visited, so an absent colour or width keeps its
        // Java default of 0 rather than the fallback passed to getColor or getDimensionPixelSize.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.circleProgressBar, defStyleAttr, 0);
        int size = typedArray.getIndexCount();
        for (int i = 0; i < size; i++) {
            int attr = typedArray.getIndex(i);
            if (attr == R.styleable.circleProgressBar_firstColor) {
                firstColor = typedArray.getColor(attr, Color.LTGRAY);
            } else if (attr == R.styleable.circleProgressBar_secondColor) {
                secondColor = typedArray.getColor(attr, Color.BLUE);
            } else if (attr == R.styleable.circleProgressBar_circleWidth) {
                // The fallback is 6 dp in pixels, for example 12 px at density 2.
                circleWidth = typedArray.getDimensionPixelSize(attr, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics()));
            } else if (attr == R.styleable.circleProgressBar_isShowText) {
                showText = typedArray.getBoolean(attr, false);
                bringToFront();
            }
        }
        typedArray.recycle();
        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setDither(true);
        arcPaint.setStrokeWidth(circleWidth);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        // The text size is in raw pixels.
        textPaint.setTextSize(30);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        int mHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        // Forces a square using the smaller side; for example 300 by 200 measures as 200 by 200.
        mWidth = Math.min(mWidth, mHeight);
        mHeight = mWidth;
        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int centre = getWidth() / 2; //获取圆心的x坐标
        // The radius is pulled in by half the stroke so the ring stays inside the view; for
        // example width 200 and circleWidth 12 give centre 100 and radius 94.
        int radiusBottom = centre - circleWidth / 2;//圆环的半径

        drawArc(canvas, centre, radiusBottom);//画底圆和进度弧形
        if (showText) {
            drawProgressText(canvas, centre, radiusBottom);//画进度文字
        }
    }

    /**
     * 画底圆和进度弧形
     */
    private void drawArc(Canvas canvas, int centre, int radiusBottom) {
        // The shader is cleared and both colours are set on every draw, so colour changes made by
        // the setters to arcPaint last only until the next draw.
        arcPaint.setShader(null);
        arcPaint.setColor(firstColor);
        arcPaint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(centre, centre, radiusBottom, arcPaint);


        RectF oval = new RectF(centre - radiusBottom, centre - radiusBottom,
                centre + radiusBottom, centre + radiusBottom);  //用于定义的圆弧的形状和大小的界限
        arcPaint.setColor(secondColor);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        // Progress 25 of 100 gives 90 degrees. Starting at -90 puts the arc's start at 12 o'clock,
        // sweeping clockwise.
        sweepAngle = (float) ((float) progress * 360 / maxProgress) * 1.0f;
        canvas.drawArc(oval, -90, sweepAngle, false, arcPaint);  //根据进度画圆弧

    }

    /**
     * 画进度文字
     */
    private void drawProgressText(Canvas canvas, int centre, int radiusBottom) {
        float mProgress = 0.0f;
        mProgress = (float) ((float) progress * 100 / maxProgress) * 1.0f;

        // Progress 25 of 100 renders as "25.0%" in the default locale's number format.
        String text = String.format("%.1f", mProgress) + "%";
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(0xFF000000);
        textPaint.setStrokeWidth(0);

        Rect bounds = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), bounds);

        Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
        // Centres the text vertically. For example, top -30 and bottom 8 give a baseline of centre
        // + 19 - 8, that is centre + 11.
        int baseline = centre + (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;
        canvas.drawText(text, centre, baseline, textPaint);
    }

    public void setCircleWidth(int circleWidth) {
        // The argument is in dp and is converted to pixels before it becomes the stroke width.
        this.circleWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, circleWidth, getResources().getDisplayMetrics());
        arcPaint.setStrokeWidth(this.circleWidth);
        invalidate();
    }

    public void setFirstColor(int firstColor) {
        this.firstColor = firstColor;
        arcPaint.setColor(this.firstColor);
        invalidate();
    }

    public void setSecondColor(int secondColor) {
        this.secondColor = secondColor;
        arcPaint.setColor(this.secondColor);
        invalidate();
    }

    public void setColorArray(int[] colorArray) {
        this.colorArray = colorArray;
        invalidate();
    }

    /**
     * 设置进度
     */
    public void setProgress(int progress) {
        // Input is scaled by maxProgress / 100 and then clamped to 0..100; with the default max,
        // 150 becomes 100 and -5 becomes 0.
        int mProgress = progress * maxProgress / 100;
        if (mProgress < 0) {
            mProgress = 0;
        }
        if (mProgress > 100) {
            mProgress = 100;
        }
        this.progress = mProgress;
        invalidate();
    }

    /**
     * 设置进度,可以动画执行
     */
    public void setProgress(int progress, boolean animate) {
        int mProgress = maxProgress * progress / 100;
        if (mProgress < 0) {
            mProgress = 0;
        }
        if (mProgress > 100) {
            mProgress = 100;
        }
        if (animate) {
            // Animates from 0 to the clamped target over 1000 ms. The overshoot interpolator
            // carries values briefly past the target before settling, so the arc can overrun the
            // target mid-animation.
            ValueAnimator valueAnimator = ValueAnimator.ofInt(0, mProgress);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    CircleProgressBar.this.progress = (int) animation.getAnimatedValue();
                    invalidate();
                }
            });
            valueAnimator.setInterpolator(new OvershootInterpolator());
            valueAnimator.setDuration(1000);
            valueAnimator.start();
        } else {
            // The raw progress is passed on, and the other overload scales and clamps it the same
            // way.
            setProgress(progress);
        }
    }

    public void setTextSize(float sp) {
        // The value is applied to the paint as a pixel size without conversion.
        textPaint.setTextSize(sp);
        invalidate();
    }
}
