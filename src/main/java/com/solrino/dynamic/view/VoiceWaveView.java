/*
 * Draws a static voice waveform: rounded bars of random height centred on an optional horizontal
 * line, shown from offsetX up to drawLimit. Size, gap, colour and height range come from the
 * VoiceWaveView styleable attributes. init builds the paints and 120 random heights from them, and
 * onOffsetChanged moves drawLimit so more or fewer bars show.
 */
package com.solrino.dynamic.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.solrino.base.R;
import com.solrino.library.utils.density.DensityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class VoiceWaveView extends BaseTimeRulerView {

    private int waveColor;
    private Random random;
    private List<Integer> bars;
    private float minHeight, maxHeight;
    private Paint centerLinePaint, barPaint; // 坐标轴画笔
    private float drawLimit; // 限制绘制的最大偏移量
    private float offsetX;
    private float centerLineWidth; // 坐标轴线宽
    private boolean hasCenterLine;
    private RectF barRect = new RectF();
    private float barWidth;
    private float waveGap;

    // 构造

    public VoiceWaveView(Context context) {
        super(context);
        // readAttributes must run before this init call. The base constructor has already run init
        // with zero min and max heights, which gives all-zero bars; this second call rebuilds them
        // from the real range.
        readAttributes(context, null);
        init(context);
    }

    public VoiceWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        init(context);
    }

    public VoiceWaveView(Context context, AttributeSet attrs,
                         int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
        init(context);
    }

    // 初始化

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VoiceWaveView);
        if (typedArray == null) {
            return;
        }
        waveColor = typedArray.getColor(R.styleable.VoiceWaveView_voiceWaveColor,
                context.getResources().getColor(R.color.black_alpha15p));

        waveGap = typedArray.getDimension(R.styleable.VoiceWaveView_voiceWaveGap, DensityUtils.dip2px(context, 2));
        minHeight = typedArray.getDimension(R.styleable.VoiceWaveView_voiceWaveMinHeight, DensityUtils.dip2px(context, 2));
        maxHeight = typedArray.getDimension(R.styleable.VoiceWaveView_voiceWaveMaxHeight, DensityUtils.dip2px(context, 20));
        barWidth = typedArray.getDimension(R.styleable.VoiceWaveView_voiceWaveWidth, DensityUtils.dip2px(context, 1.5f));

        typedArray.recycle();
    }

    @Override
    public void init(Context context) {
        super.init(context);
        this.context = context;

        // 轴线、条
        centerLinePaint = new Paint();
        // A colour of 0 is treated as unset, so a fully transparent colour attribute is also
        // replaced by the default.
        if (waveColor == 0) {
            waveColor = context.getResources().getColor(R.color.black_alpha15p);
        }
        centerLinePaint.setColor(waveColor);
        barPaint = new Paint();
        barPaint.setColor(waveColor);
        barPaint.setAntiAlias(true);

        centerLineWidth = DensityUtils.dip2px(context, 1);
        centerLinePaint.setStrokeWidth(centerLineWidth);
        barPaint.setStrokeWidth(5);

        // hourWidth is set by super.init above.
        offsetX = hourWidth;
        // The first bars start one hourWidth in from the left edge, and this 250dp limit caps how
        // far they reach until onOffsetChanged is called.
        drawLimit = DensityUtils.dip2px(context, 250);

        random = new Random();
        generateBars(context);
    }

    private void generateBars(Context context) {
        bars = new ArrayList<>();
        for (int i=0; i<120; i++) {
            // Heights fall between minHeight and maxHeight inclusive after truncation to int. For
            // example, min 4 and max 40 make nextInt(37) return 0 to 36, and adding 4 gives 4 to
            // 40.
            bars.add((int) (random.nextInt((int) (maxHeight - minHeight + 1)) + minHeight));
        }
    }

    // 绘图

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 1 横轴中线，原始点是 View 的左边缘，偏移到 View 的中线
        canvas.translate(offsetX, this.getMeasuredHeight() / 2);
        if (hasCenterLine) {
            // Starting at -offsetX places the line's start at the view's left edge in the
            // translated coordinates.
            canvas.drawLine(-1 * offsetX, 0, this.getMeasuredWidth(), 0, centerLinePaint);
        }

        for (int i=0; i<bars.size(); i++) {
            float y = bars.get(i); // 样本的值即为柱子的高度
            float x = barWidth * i + (i + 1) * waveGap; // 前 i 个柱子，占 i 个 width；前 i + 1 个间隙，占 i + 1 个 gap
            // A bar is drawn only if its width plus one trailing gap still fits before drawLimit.
            // With width 3, gap 4, offsetX 45 and drawLimit 100, bar i starts at 7i + 4. Bar 6 at
            // 46 needs 53 ≤ 55 and is drawn; bar 7 at 53 needs 60 and ends the loop.
            if (x + barWidth + waveGap > drawLimit - offsetX) {
                break;
            }
            barRect.set(x, -1 * y / 2, x + barWidth, y / 2); // 柱形的中线 y 为 0
            canvas.drawRoundRect(barRect, barWidth / 2, barWidth / 2, barPaint);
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
        // 250 units of the argument equal one hourWidth past offsetX; for example, 125 with
        // hourWidth 40 adds 20 pixels.
        drawLimit = this.offsetX + offsetX / 250 * hourWidth;
        invalidate();
    }

    public void regenerateBars() {
        generateBars(context);
        invalidate();
    }

    public void addBar(int height) {
        bars.add(height);
    }

    public void setmWaveGap(float gap) {
        waveGap = gap;
        invalidate();
    }

    public void setHaveCenterLine(boolean haveCenterLine) {
        this.hasCenterLine = haveCenterLine;
        invalidate();
    }

    public void setWaveColor(int color) {
        waveColor = color;
        centerLinePaint.setColor(waveColor);
        barPaint.setColor(waveColor);
        // Recolouring also replaces every bar height with new random values.
        regenerateBars();
    }
}
