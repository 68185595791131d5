/*
 * Draws each danmaku's background as a round-ended shape sized to the danmaku's painted width and
 * height, reusing one Paint and one RectF across every call.
 */
package com.solrino.base.danmaku.style;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer;

/**
 * 弹幕样式: 文字下面垫一个半透明的圆角矩形背景.
 */
public class RoundRectBackground extends SpannedCacheStuffer {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public RoundRectBackground() {
        paint.setColor(Color.parseColor("#4D000000"));
    }

    @Override
    public void drawBackground(BaseDanmaku danmaku, Canvas canvas, float left, float top) {
        rect.set(left, top, left + danmaku.paintWidth, top + danmaku.paintHeight);
        // Half the height as the corner radius makes both ends fully round: for paintHeight 40 the
        // radius is 20.
        float radius = danmaku.paintHeight / 2;
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
