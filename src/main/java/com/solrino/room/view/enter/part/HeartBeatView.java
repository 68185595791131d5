/*
 * Draws two mirrored heartbeat traces, an upper one running left to right and a lower one running
 * right to left, each with two groups of spikes, and lights them with a moving bright band.
 * Attributes read in the constructor set the gap between the traces and the stroke width.
 * onSizeChanged places the traces and rebuilds both paths with their gradient shaders.
 * startAnimation runs an endlessly repeating 3000 ms ValueAnimator whose updates shift each
 * gradient through its local matrix and invalidate, so the band sweeps right along the upper trace
 * and left along the lower one. When lowPerformance is set, no paints or paths exist, so nothing
 * is drawn or animated.
 */
package com.solrino.room.view.enter.part;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.solrino.base.AppManager;
import com.solrino.base.manage.FlymeUtils;
import com.solrino.room.R;

/**
 * desc :   心电图动态效果
 */
public class HeartBeatView extends View implements ValueAnimator.AnimatorUpdateListener {
    // 图形相关
    private Paint topPaint;
    private Path topPath;
    private Matrix topMatrix;
    private LinearGradient topGradient;
    private LinearGradient topFadeGradient;
    private ComposeShader topShader;

    private Paint bottomPaint;
    private Path bottomPath;
    private Matrix bottomMatrix;
    private LinearGradient bottomGradient;
    private LinearGradient bottomFadeGradient;
    private ComposeShader bottomShader;

    private float startX; //  起始点 X位置
    private float peakStartX; //  尖峰出现的 X轴位置开始
    private float topY; //上半部Y轴位置
    private float bottomY;// 下半部Y轴位置
    private float centerY;// 中间Y轴位置

    private float lineWidth; // 画笔宽度,在布局文件中配置
    private int lineSpaceHeight; // 上下两点之间的距离,在布局文件中配置,默认35
    private float speed; // 动画刷新的速度
    private float gradientStop;  // 渐变效果的停止点,范围为0~1
    // 动效相关
    private ValueAnimator animator;
    private int duration;

    private boolean lowPerformance;

    public HeartBeatView(Context context) {
        this(context,null);
    }

    public HeartBeatView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public HeartBeatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        readAttributes(context, attrs);
    }

    private void readAttributes(Context context,AttributeSet attrs) {
        lowPerformance = FlymeUtils.isFlyme();

        if (!lowPerformance) {
            // Skipped entirely on low-performance devices, which leaves every paint, path and
            // dimension at its default.
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HeartBeatView);
            lineSpaceHeight = ta.getDimensionPixelOffset(R.styleable.HeartBeatView_line_space_height,35);
            lineWidth = ta.getDimensionPixelOffset(R.styleable.HeartBeatView_line_width, 1);
            ta.recycle();

            // With the default gap of 35 px, startX = 17.5 and peakStartX = 17.5 + 52.5 = 70, so
            // each trace keeps a 17.5 px margin and runs flat for 52.5 px before its first spike.
            startX = (float) lineSpaceHeight / 2;
            peakStartX = startX + 1.5f * lineSpaceHeight;
            gradientStop = 0.5f;
            speed = 1.2f;

            topPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            topPaint.setColor(AppManager.getInstance().getContext().getResources().getColor(R.color.color_CCFFFFFF));
            topPaint.setStrokeWidth(lineWidth);
            topPaint.setStyle(Paint.Style.STROKE);
            topPath = new Path();

            bottomPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            bottomPaint.setColor(AppManager.getInstance().getContext().getResources().getColor(R.color.color_CCFFFFFF));
            bottomPaint.setStrokeWidth(lineWidth);
            bottomPaint.setStyle(Paint.Style.STROKE);
            bottomPath = new Path();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        if (!lowPerformance) {
            centerY = h / 2f;
            // Half the stroke width is moved inward so the outer edges of the two strokes sit
            // lineSpaceHeight apart. With h = 100, a gap of 35 and a width of 1: centerY = 50,
            // topY = 33 and bottomY = 67.
            topY = centerY - lineSpaceHeight/ 2f + lineWidth / 2f;
            bottomY = centerY + lineSpaceHeight / 2f - lineWidth / 2f;

            buildTopPath(w, h);
            buildBottomPath(w, h);
        }
    }

    private void buildTopPath(int w, int h) {
        if (topPath != null && topPaint != null ) {
            topPath.reset();
            // Spike offsets are raw pixels, not scaled by density. The first group spans
            // peakStartX to peakStartX + 57, and the second group starts at w - startX -
            // peakStartX - 23, so the groups stay in order only while w ≥ startX + 2·peakStartX +
            // 80, which is 237.5 px with the default gap.
            topPath.moveTo(startX, topY);
            topPath.lineTo(peakStartX, topY);
            topPath.lineTo(peakStartX + 10, topY - 10);
            topPath.lineTo(peakStartX + 20, topY);
            topPath.lineTo(peakStartX + 35, topY);
            topPath.lineTo(peakStartX + 35, topY + 10);
            topPath.lineTo(peakStartX + 45, topY - 20);
            topPath.lineTo(peakStartX + 55, topY + 20);
            topPath.lineTo(peakStartX + 57, topY);

            topPath.lineTo(w - startX - peakStartX - 23, topY);
            topPath.lineTo(w - startX - peakStartX - 18, topY - 10);
            topPath.lineTo(w - startX - peakStartX - 5, topY +  15);
            topPath.lineTo(w - startX - peakStartX, topY);
            topPath.lineTo(w - startX, topY);

            topMatrix = new Matrix();
            // The gradient is transparent at x = 0, ramps to opaque white at gradientStop of the
            // width and cuts back to transparent at that same point. This gives the band a sharp
            // leading edge and a fading tail; CLAMP keeps everything past either end transparent.
            topGradient = new LinearGradient(0f ,0f , w , 0f,  new int[] {0 , 0xffffffff, 0 , 0},
                    new float[] {0, gradientStop , gradientStop, 1}, Shader.TileMode.CLAMP);
            topGradient.setLocalMatrix(topMatrix);
            topFadeGradient = new LinearGradient(0f, 0f , w , 0f,
                    new int[] {0xffffffff, 0xffffffff}, new float [] {0, 1},
                    Shader.TileMode.CLAMP);

            // DST_IN keeps the sweep gradient's colour scaled by the fade gradient's alpha. Both
            // fade stops are opaque white, so the sweep passes through unchanged.
            topShader = new ComposeShader(topGradient, topFadeGradient, PorterDuff.Mode.DST_IN);
            topPaint.setShader(topShader);
        }
    }

    private void buildBottomPath(int w, int h) {
        if (bottomPath != null && bottomPaint != null) {
            bottomPath.reset();
            // Mirror of the upper trace: it starts at the right end and subtracts the spike
            // offsets, so the lower line reads right to left.
            bottomPath.moveTo(w - startX, bottomY);
            bottomPath.lineTo(w - startX - peakStartX, bottomY);
            bottomPath.lineTo(w - startX - peakStartX - 10, bottomY + 10);
            bottomPath.lineTo(w - startX - peakStartX - 20, bottomY);
            bottomPath.lineTo(w - startX - peakStartX - 35, bottomY);
            bottomPath.lineTo(w - startX - peakStartX - 35, bottomY - 10);
            bottomPath.lineTo(w - startX - peakStartX - 45, bottomY + 20);
            bottomPath.lineTo(w - startX - peakStartX - 55, bottomY -20);
            bottomPath.lineTo(w - startX - peakStartX - 57, bottomY);
            bottomPath.lineTo(startX + peakStartX + 23, bottomY);
            bottomPath.lineTo(startX + peakStartX + 18 , bottomY + 10);
            bottomPath.lineTo(startX + peakStartX + 5, bottomY - 15);
            bottomPath.lineTo(startX + peakStartX,bottomY);
            bottomPath.lineTo(startX, bottomY);

            bottomMatrix = new Matrix();
            // Runs from x = w to 0, so the bright leading edge faces left, matching the leftward
            // sweep.
            bottomGradient = new LinearGradient(w, 0f, 0f,0f,new int[] {
                  0, 0xffffffff, 0, 0}, new float[] {0, gradientStop, gradientStop, 1},
                 Shader.TileMode.CLAMP );
            bottomGradient.setLocalMatrix(bottomMatrix);
            bottomFadeGradient = new LinearGradient(0f, 0f, w, 0f, new int[] {
                    0xffffffff, 0xffffffff}, new float[] {0, 1}, Shader.TileMode.CLAMP);
            bottomShader = new ComposeShader(bottomGradient, bottomFadeGradient, PorterDuff.Mode.DST_IN);
            bottomPaint.setShader(bottomShader);
        }
    }
    /**
     * speed is a divisor in onAnimationUpdate, so it must be non-zero.
     */
    public  void setSpeed(float speed) {

        this.speed = speed;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Paths and paints stay null on low-performance devices, so these checks turn the draw
        // into a no-op there.
        if (topPath != null && topPaint!= null) {
            canvas.drawPath(topPath, topPaint);
        }

        if (bottomPath != null&& bottomPaint != null) {
            canvas.drawPath(bottomPath, bottomPaint);
        }
    }

    public void startAnimation() {
        if (lowPerformance) {
            return;
        }
        if (animator == null) {
            // Created once and reused by later calls. onAnimationUpdate reads only the animated
            // fraction, so the int range given to ofInt does not affect the sweep.
            duration = 3000;

            animator = ValueAnimator.ofInt(duration);
            animator.setDuration(duration);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.addUpdateListener(this);
        }
        animator.start();
    }

    public void pauseAnimation() {
        if (animator != null) {
            animator.pause();
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (topMatrix != null && topGradient != null && (bottomMatrix != null || bottomGradient != null)) {
            float fractionProgress = animation.getAnimatedFraction();

            // starX is the gradient's leading edge in its own coordinates: half the width when
            // gradientStop is 0.5.
            float starX = gradientStop * getWidth();
            float transX = (getWidth() + starX) * fractionProgress ;

            // This simplifies to transX - starX / speed, so speed only sets the starting offset
            // and the sweep rate comes from the duration. With w = 300 and speed 1.2, starX = 150
            // and the shift runs from -125 to 325, moving the band's leading edge from x = 25 to
            // 475, past the right edge.
            topMatrix.setTranslate((-starX + transX * speed) / speed, 0 );
            topGradient.setLocalMatrix(topMatrix);

            transX = fractionProgress * (getWidth() + starX);
            // The same shift mirrored, starX / speed - transX, runs from 125 to -325. The lower
            // band's leading edge, at x = 150 in its reversed gradient, therefore moves from 275
            // to -175.
            bottomMatrix.setTranslate((starX - transX * speed) / speed , 0);
            bottomGradient.setLocalMatrix(bottomMatrix);
            invalidate();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // The animator is paused rather than ended; it stays held in the animator field for
        // startAnimation to reuse.
        pauseAnimation();
    }
}
