/*
 * Draws a recording waveform as a row of rounded bars centred on a horizontal axis, shifted by
 * offsetX and cut off at drawLimit. Bar heights come from the recording calls, from addBar, or as
 * 80 random heights from regenerateBars. Time values become pixels as value × hourWidth / 250,
 * measured from offsetX. Bars left of highlightLimit use the highlight colour and the rest the
 * idle colour; updateHighlight moves that boundary.
 */
package com.solrino.dynamic.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.solrino.base.R;
import com.solrino.library.utils.density.DensityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class RecordVoiceWaveView extends BaseTimeRulerView {
    private Random random;
    private List<Integer> samples;
    private List<Integer> barHeights; // 将被渲染的数据列表
    private List<Integer> pendingBars;
    private Paint axisPaint, idlePaint, highlightPaint; // 坐标轴画笔
    private float drawLimit; // 限制绘制的最大偏移量
    /**
     * Large enough that every drawn bar passes the highlight test until updateHighlight sets a
     * real limit.
     */
    float highlightLimit = 2.1474836E9f; // 限制绘制样本的最大偏移量
    private float origin; // 最左边留白的偏移量
    private float offsetX;
    private float axisStrokeWidth; // 坐标轴线宽
    private RectF barRect = new RectF();
    private float barWidth;
    private float waveGap;

    // 构造

    public RecordVoiceWaveView(Context context) {
        super(context);
        // init runs twice while constructing. It runs first from the base constructor through
        // dynamic dispatch, then again here, after this class's field initializers have reset
        // highlightLimit and barRect.
        init(context);
    }

    public RecordVoiceWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RecordVoiceWaveView(Context context, AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    // 初始化

    @Override
    public void init(Context context) {
        super.init(context);
        this.context = context;

        // 轴线、条
        axisPaint = new Paint();
        axisPaint.setColor(context.getResources().getColor(R.color.color_FF424242));
        idlePaint = new Paint();
        idlePaint.setColor(context.getResources().getColor(R.color.color_C7C7C7));
        idlePaint.setAntiAlias(true);
        highlightPaint = new Paint();
        highlightPaint.setColor(context.getResources().getColor(R.color.color_FF8383));
        highlightPaint.setAntiAlias(true);

        axisStrokeWidth = DensityUtils.dip2px(context, 0.5f);
        axisPaint.setStrokeWidth(axisStrokeWidth);
        highlightPaint.setStrokeWidth(5);

        barWidth = DensityUtils.dip2px(context, 1.5f);
        waveGap = DensityUtils.dip2px(context, 2);

        origin = 50; // 最左侧留一段空白
        offsetX = origin;
        drawLimit = DensityUtils.dip2px(context, 250);
        highlightLimit = 2.1474836E9f;

        random = new Random();
        barHeights = new ArrayList<>();
        // barHeights starts empty, so nothing is drawn until bars are added or regenerated.
        // Calling init again discards all bars.
        pendingBars = new ArrayList<>();
    }

    private void generateBars(Context context) {
        barHeights = new ArrayList<>();
        for (int i=0; i<80; i++) {
            // Each height is a random pixel value in [2dp, 28dp): nextInt gives 0 up to 26dp minus
            // one, then 2dp is added.
            barHeights.add(random.nextInt(DensityUtils.dip2px(context, 26)) + DensityUtils.dip2px(context, 2));
        }
    }


    // 绘图

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 1 横轴中线，原始点是 View 的左边缘，偏移到 View 的中线
        canvas.translate(offsetX, this.getMeasuredHeight() / 2);
        // With offsetX equal to origin, the axis runs from the view's left edge; its right end
        // always lands on the view's right edge.
        canvas.drawLine(-1 * origin, 0, this.getMeasuredWidth() - offsetX, 0, axisPaint);

        // 2 绘制 barHeights 样本数据
        for (int i=0; i<barHeights.size(); i++) {
            float y = barHeights.get(i); // 样本的值即为柱子的高度
            float x = barWidth * i + (i + 1) * waveGap; // 前 i 个柱子，占 i 个 width；前 i + 1 个间隙，占 i + 1 个 gap
            // Only the bar's left edge is checked, so a bar starting just inside drawLimit is
            // drawn in full. Because x grows with i, no later bar can qualify once one fails.
            if (x > drawLimit - offsetX) {
                break;
            }
            barRect.set(x, -1 * y / 2, x + barWidth, y / 2); // 柱形的中线 y 为 0
            if (x < (highlightLimit - offsetX)) {
                canvas.drawRoundRect(barRect, barWidth / 2, barWidth / 2, highlightPaint);
            } else {
                canvas.drawRoundRect(barRect, barWidth / 2, barWidth / 2, idlePaint);
            }
        }
    }

    // 滚动

    /**
     * 手指在时间轴上滚动
     *
     * @param offsetX 时间轴滚动的偏移量
     */
    @Override
    public void onOffsetChanged(float offsetX) {
        super.onOffsetChanged(offsetX);
        // The argument is a time value, not pixels: 250 units map to one hourWidth. For example,
        // hourWidth 45 and offsetX 50 with an argument of 500 give drawLimit 50 + 90 = 140.
        drawLimit = this.offsetX + offsetX * hourWidth / 250;
        invalidate();
    }

    /**
     * 绘制高亮状态的 wave
     */
    public void updateHighlight(float timestamp, float sample) {
        // 1 设置高亮时间
        highlightLimit = this.offsetX + timestamp * hourWidth / 250;
        // 2 刷新绘制
        onOffsetChanged(sample);
    }

    // 录制

    /**
     * 设置可绘制区域，并同时将样本数据绘制到 View 中
     *
     * @param timeStamp 当前样本采集的时间点
     * @param sample    当前采集到的样本数据
     */
    public void setDrawLimitAndAddBar(float timeStamp, float sample) {
        drawLimit = offsetX + timeStamp * hourWidth / 250;
        addBarIfRoom((int) sample);
    }

    private void addBarIfRoom(int sample) {
        int barCount = barHeights.size();
        // 不添加原则是可绘制区域容不下这个 bar，将新绘制 bar 后进行判断，即当前绘制 bar 的个数比数据列表中的个数多 1
        // barCount + 1 即待绘制的 bar 的个数
        if (drawLimit - offsetX - (barCount * barWidth + (barCount + 1) * waveGap) > barWidth) {
            barHeights.add(sample);
        }
        invalidate();
    }

    public void shiftAndAddBar(float timeStamp, float sample) {
        // Moves the content left as time advances while drawLimit stays put, so drawLimit -
        // offsetX grows and more bars fit. For example, origin 50, hourWidth 45 and timestamp 500
        // give offsetX 50 - 90 = -40.
        offsetX = this.origin - timeStamp * hourWidth / 250;
        addBarIfRoom((int) sample);
    }

    public void shiftOffset(float timeStamp) {
        offsetX = this.origin - timeStamp * hourWidth / 250;
        invalidate();
    }

    public void resetDrawLimit(float timeStamp) {
        offsetX = this.hourWidth;
        drawLimit = offsetX + timeStamp * hourWidth / 250;
        invalidate();
    }

    public void reinitialize() {
        init(context);
        invalidate();
    }

    public void regenerateBars() {
        generateBars(context);
        invalidate();
    }

    public void addBar(int height) {
        barHeights.add(height);
    }

    public void setmWaveGap(float gap) {
        waveGap = gap;
        invalidate();
    }


}
