package com.solrino.library.view.wheelpicker.core;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * 选中项的装饰
 */
public abstract class WheelDecor {

    /**
     * @param rect     整个滚轮的区域
     * @param itemRect 选中项文字右侧的区域
     * @param paint    装饰专用画笔
     */
    public abstract void drawDecor(Canvas canvas, Rect rect, Rect itemRect, Paint paint);
}
