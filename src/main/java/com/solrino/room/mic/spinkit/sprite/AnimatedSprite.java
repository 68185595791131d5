/*
 * Draws a filled, anti-aliased circle of diameter min(width, height) centred in drawBounds,
 * combining the color's own alpha with the sprite's alpha.
 */
package com.solrino.room.mic.spinkit.sprite;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 圆形图元：在绘制区域内画一个实心圆，颜色的透明度叠加图元自身的透明度.
 */
public abstract class AnimatedSprite extends Sprite {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int color = 0xffffffff;

    public AnimatedSprite() {
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public int getColor() {
        return color;
    }

    @Override
    public void setColor(int color) {
        this.color = color;
    }

    @Override
    protected void drawSelf(Canvas canvas) {
        int baseAlpha = color >>> 24;
        paint.setColor(color);
        // Scales the color's alpha by the sprite's alpha: color 0x80ffffff at sprite alpha 128
        // gives 128 * 128 / 255 = 64.
        paint.setAlpha(baseAlpha * getAlpha() / 255);
        float radius = Math.min(drawBounds.width(), drawBounds.height()) / 2f;
        canvas.drawCircle(drawBounds.centerX(), drawBounds.centerY(), radius, paint);
    }
}
