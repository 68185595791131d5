/*
 * Clips this frame layout's children and its own onDraw content to a growing width, and draws a
 * translucent white bar as the moving edge while it widens. A width of -1 means everything is
 * drawn unclipped.
 */
package com.solrino.room.gift;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.solrino.library.utils.density.DensityUtils;

/**
 * 大礼物数量背景: 数量出现时背景随一道刀光从左向右展开 (setKnifeProgress), 展开结束后完整显示
 * (onKnifeEnd). 数量位数变多时布局变宽, addExtraWidth 记下多出的宽度, 下一次展开也覆盖它.
 */
public class GiftKnifeFrameLayout extends FrameLayout {

    /**
     * Bar width in dp; it is converted to pixels on every draw.
     */
    private static final int KNIFE_WIDTH_DP = 12;

    private final Paint knifePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** 当前显示的宽度; -1 表示整个布局都显示 */
    private int revealWidth = -1;
    /** 刀光右边缘的位置; -1 表示没有刀光 */
    private int knifeX = -1;
    /**
     * Accumulated pixels added to both the clip width and the bar position. Nothing here resets
     * it, so each addExtraWidth call widens every later reveal.
     */
    private int extraWidth;

    public GiftKnifeFrameLayout(Context context) {
        this(context, null);
    }

    public GiftKnifeFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftKnifeFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // FrameLayout skips onDraw by default; without this the clipped onDraw path below would
        // never run.
        setWillNotDraw(false);
        // Alpha 153 of 255 gives a white bar at about 60 percent opacity.
        knifePaint.setColor(Color.argb(153, 255, 255, 255));
    }

    /**
     * @param width    展开到的宽度 (px)
     * @param progress 刀光所在位置 (px), 可以超过 width, 刀光越过右边缘后不再可见
     */
    public void setKnifeProgress(int width, int progress) {
        // Example: width 100, progress 60 and extraWidth 20 give a clip 120 px wide and a bar
        // ending at x 80.
        revealWidth = width + extraWidth;
        knifeX = progress + extraWidth;
        invalidate();
    }

    public void onKnifeEnd() {
        revealWidth = -1;
        knifeX = -1;
        invalidate();
    }

    /**
     * @param widthPx 布局加宽的像素数 (px)
     */
    public void addExtraWidth(int widthPx) {
        extraWidth += widthPx;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (revealWidth < 0) {
            super.dispatchDraw(canvas);
            return;
        }
        canvas.save();
        canvas.clipRect(0, 0, revealWidth, getHeight());
        super.dispatchDraw(canvas);
        if (knifeX >= 0) {
            int knifeWidth = DensityUtils.dip2px(getContext(), KNIFE_WIDTH_DP);
            // The bar ends at knifeX and extends left by the bar width; it is drawn after the
            // children and inside the same clip, so any part right of revealWidth is cut off.
            canvas.drawRect(knifeX - knifeWidth, 0, knifeX, getHeight(), knifePaint);
        }
        // Pairs with save() so the clip does not carry over to later drawing on this canvas.
        canvas.restore();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (revealWidth < 0) {
            super.onDraw(canvas);
            return;
        }
        canvas.save();
        // Uses the same clip as dispatchDraw, so the layout's own content reveals together with
        // its children.
        canvas.clipRect(0, 0, revealWidth, getHeight());
        super.onDraw(canvas);
        canvas.restore();
    }
}
