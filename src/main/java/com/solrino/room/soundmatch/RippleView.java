/*
 * Draws an expanding ripple of up to circleCount filled circles around one centre, each growing by
 * rippleSpeed pixels per frame and fading as it nears maxRadius. The ValueAnimator only keeps
 * frames coming by calling invalidate. onDraw both paints the circles and advances the radii in
 * circleRadii. onSizeChanged must run first to set the centre, the maximum radius and the first
 * circle, and start and stop switch drawing through the running flag.
 */
package com.solrino.room.soundmatch;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.solrino.room.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 声音涟漪View
 * 多个圆 中心点都为圆心
 * */
public class RippleView extends View {
    private static final String TAG = "RippleView";
    //最小圆半径
    private int minCircleRadius;
    //最大圆半径
    private int maxRadius;
    //圆数量
    private int circleCount;
    //圆半径
    private List<Integer> circleRadii = new ArrayList<>();
    //速度
    private int rippleSpeed;
    //圆圈颜色
    private int rippleColor;
    private int defaultRippleColor = Color.parseColor("");
    //圆圈填充Paint
    private Paint fillPaint;
    //圆圈描边色
    private int strokeColor;
    //圆圈描边宽度
    private float strokeWidth;
    //圆圈描边色Paint
    private Paint strokePaint;
    //x坐标
    private int centerX;
    //y坐标
    private int centerY;

    private ValueAnimator animator;

    /**
     * When false, onDraw paints nothing and leaves the radii as they are, so a later start resumes
     * from the radii reached before stop.
     */
    private boolean running;

    public RippleView(Context context) {
        this(context, null);
    }

    public RippleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RippleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
        initPaint();
        initAnimator();
    }

    /**
     * Attributes missing from XML fall back to two circles, a speed of 5 pixels per frame and no
     * stroke.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.RippleView);
        minCircleRadius = arr.getDimensionPixelOffset(R.styleable.RippleView_min_circle_radius, 0);
        circleCount = arr.getInteger(R.styleable.RippleView_circle_count, 2);
        rippleSpeed = arr.getInteger(R.styleable.RippleView_ripple_speed, 5);
        rippleColor = arr.getColor(R.styleable.RippleView_ripple_color, defaultRippleColor);
        strokeColor = arr.getColor(R.styleable.RippleView_ripple_stroke_color, 0);
        strokeWidth = arr.getDimensionPixelOffset(R.styleable.RippleView_ripple_stroke_width, 0);
        arr.recycle();
    }

    private void initPaint() {
        fillPaint = new Paint();
        fillPaint.setColor(rippleColor);
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);

        // The outline needs both a non-zero colour and a non-zero width; otherwise strokePaint
        // stays null and onDraw draws the fill only.
        if (strokeColor != 0 && strokeWidth != 0) {
            strokePaint = new Paint();
            strokePaint.setAntiAlias(true);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(strokeWidth);
            strokePaint.setColor(strokeColor);
        }

    }

    private void initAnimator() {
        // The update listener ignores the animated value and just requests a redraw on every
        // update, so the ripple moves a fixed step per frame rather than per unit of time.
        animator = ValueAnimator.ofFloat(1, 10);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setDuration(100);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                invalidate();
            }
        });
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The circles fit a square of the smaller side anchored at the top-left: for a 300 by 200
        // view maxRadius is 100 and the centre is (100, 100), not the middle of the view.
        maxRadius = Math.min(w, h) / 2;
        centerY = centerX = maxRadius;
        //初始化第一个圆
        circleRadii.clear();
        // Seeding one circle keeps the list non-empty, which the newest-circle check in onDraw
        // relies on.
        circleRadii.add(minCircleRadius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //结束时候不在更新
        if (!running) {
            return;
        }
        int size = circleRadii.size();
        for (int i = 0; i < size; i++) {
            Integer radius = circleRadii.get(i);
            // Opacity falls linearly with radius: with maxRadius 100, a circle of radius 40 gets
            // (1 - 0.4) * 255 = 153, and one of radius 100 gets 0.
            int alpha = (int) ((1-Double.valueOf(radius) / maxRadius) * (255));
            //放在画布之内半径动画有效(!防止误差绘制圆圈)
            if (alpha < 0) {
                // A circle past maxRadius is neither drawn nor grown; it stays in the list until
                // the count limit removes it from the front.
                continue;
            }
            fillPaint.setAlpha(alpha);
            //画圆
            canvas.drawCircle(centerX, centerY, radius, fillPaint);
            if (strokePaint != null) {
                //填充描边
                canvas.drawCircle(centerX, centerY, radius, strokePaint);
            }
            //更新半径
            circleRadii.set(i, radius + rippleSpeed);
        }
        //新增一个圆
        int newAddTime = (maxRadius - minCircleRadius) / circleCount;
        // Circles are spaced evenly over the free range: with maxRadius 100, minCircleRadius 10
        // and three circles, newAddTime is 30, so a new circle starts once the newest reaches 40.
        if (circleRadii.get(circleRadii.size() - 1) >= newAddTime + minCircleRadius) {
            circleRadii.add(minCircleRadius);
        }

        //超过圆数量时删除最早的圆
        if (circleRadii.size() > circleCount) {
            // New circles are appended at the end, so index 0 is the oldest and largest, and
            // dropping it keeps the list at circleCount entries.
            circleRadii.remove(0);
        }
    }

    public void start() {
        this.running = true;
        animator.start();
    }

    public void stop() {
        if (this.running) {
            this.running = false;
            // The running check makes a repeated stop do nothing.
            animator.end();
        }
    }
}
