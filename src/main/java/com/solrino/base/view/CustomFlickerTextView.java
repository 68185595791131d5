/*
 * Gives a TextView a moving shimmer: its text paint gets a grey-white-grey horizontal gradient as
 * wide as the view, and every draw shifts that gradient right and schedules another draw 100 ms
 * later. The gradient and matrix are created once, on the first size change with a zero stored
 * width; until then onDraw only redraws the text. The highlight keeps sweeping for as long as the
 * view is being drawn.
 */
package com.solrino.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 文字闪颜色
 */
public class CustomFlickerTextView extends TextView {

    private Paint fillPaint; //画笔
    // 渐变与矩阵对象
    private Matrix shimmerMatrix;
    private LinearGradient shimmerGradient;
    //控件宽度
    private int textWidth;
    private int shimmerOffset;
    private Paint shimmerPaint;

    public CustomFlickerTextView(Context context) {
        super(context, null);
    }

    public CustomFlickerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context, attrs);
    }

    private void initPaint(Context context, AttributeSet attrs) {
        fillPaint = new Paint();
        fillPaint.setColor(getResources().getColor(android.R.color.holo_blue_dark));
        fillPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The gradient is built once; a later size change keeps the first width unless that width
        // measured as 0, in which case the next change builds it again.
        if (textWidth == 0) {
            //只获取一次
            textWidth = getMeasuredWidth();
            // getPaint returns the TextView's own text paint, so the shader tints the text drawn
            // by super.onDraw.
            shimmerPaint = getPaint();
            shimmerGradient = new LinearGradient(0, 0, textWidth, 0,
                    new int[]{
                            Color.GRAY,
                            Color.WHITE,
                            Color.GRAY
                            , }, new float[]{0.3f, 0.5f, 1f}, Shader.TileMode.CLAMP);
            shimmerPaint.setShader(shimmerGradient);
            // 新建一个线性渐变，前两个参数是渐变开始的点坐标，第三四个参数是渐变结束的点的坐标。连接这2个点就拉出一条渐变线了，玩过PS的都应该懂。然后那个数组是渐变的颜色。下一个参数是渐变颜色的分布，如果为空，每个颜色就是均匀分布的。最后是模式，这里设置的是边缘颜色拉伸(CLAMP)
            shimmerMatrix = new Matrix();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 渐变偏移
        if (shimmerMatrix != null) {
            // Example: width 200 moves the gradient by 40 per frame, 40, 80, ... 400; the next
            // step, 440, exceeds 400 and resets it to -200, off the left edge.
            shimmerOffset += textWidth / 5;
            if (shimmerOffset > textWidth * 2) {
                //向右偏移出界，则从左边位置（-textWidth）重新开始渐变
                shimmerOffset = -textWidth;
            }
            shimmerMatrix.setTranslate(shimmerOffset, 0);
            shimmerGradient.setLocalMatrix(shimmerMatrix);
        }
        //延迟刷新invalidate
        postInvalidateDelayed(100);
    }

}
