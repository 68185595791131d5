/*
 * Draws one bitmap sprite that slides diagonally from the top or right edge toward the lower left,
 * fading in the left third of the screen, then restarts from a new random state. The constructor
 * reads the screen size and calls reset, which picks a bitmap, alpha, fade step, speed and start
 * point. Each draw call then moves, fades and paints the sprite with its own Paint, ignoring the
 * Paint argument. It calls reset once the sprite leaves the left edge or becomes fully
 * transparent.
 */
package com.solrino.room.liveeffect.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.solrino.library.utils.density.DensityUtils;
import com.solrino.room.liveeffect.Particle;

import java.util.ArrayList;
import java.util.Random;

/**
 * 弹幕效果、右上角->左下角
 */
public class DiagonalSprite extends Particle {

    private Bitmap bitmap;
    public Point position;
    private int alpha;/** 透明度 */
    private int fadeStep;/** 透明度递减值 */
    /** 随机数发生器 */
    private Random random = new Random();
    private int screenHeight;
    private int screenWidth;
    private int speed;// 移动速率
    private ArrayList<Bitmap> bitmaps;
    private Paint spritePaint;

    public DiagonalSprite(Context context, ArrayList<Bitmap> bitmaps) {
        this.screenHeight = DensityUtils.getScreenHeight(context);
        this.screenWidth = DensityUtils.getScreenWidth(context);
        this.spritePaint = new Paint();

        this.bitmaps = bitmaps;
        reset();
    }

    private void reset() {

        /** 随机透明度 */
        alpha = 200 + random.nextInt(56);// [200,255]
        spritePaint.setAlpha(alpha);

        /** 等概率分布 */
        if (null != bitmaps && bitmaps.size() > 0) {
            // If the list is null or empty, bitmap keeps its previous value, which is null on the
            // first reset; draw then retries reset.
            int rand = random.nextInt(bitmaps.size());
            bitmap = bitmaps.get(rand);
        }

        float prob = random.nextFloat();// [0,1]

        speed = 12 + random.nextInt(9);// [12,20]
        fadeStep = 10 + random.nextInt(5);

        // Roughly one sprite in four gets full opacity and a zero fade step, so it never fades and
        // is recycled only after crossing the left edge.
        if (prob > 0.75) {
            alpha = 255;
            fadeStep = 0;
        }

        if (null != bitmap) {

            /** 从上面飞入 或 从右边飞入 */
            if (random.nextFloat() < 0.4) {
                // Top entry puts x between a quarter of the width and about the right edge, one
                // bitmap height above the screen; right entry starts at x = screenWidth with y
                // from one bitmap height above the top down to two fifths of the height minus that
                // height.
                position = new Point(screenWidth / 4 + random.nextInt(screenWidth / 4 * 3), 0 - bitmap.getHeight());
            } else {
                position = new Point(screenWidth, random.nextInt(screenHeight / 5 * 2) - bitmap.getHeight());
            }

        }

    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public Random getRandom() {
        return random;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        if (null != bitmap) {
            // Equal x and y steps give a 45-degree path toward the lower left.
            position.x -= speed;
            position.y += speed;

            /**
             * 告警：防止精灵跑出屏幕，却还有透明度值导致一直存在。
             */
            if (position.x <= -bitmap.getWidth() || alpha == 0) {
                // The alpha check runs before this frame's fade, so a sprite faded to 0 is drawn
                // once invisibly and reset on the next call.
                reset();
                return;
            }

            /* 如果精灵位置超过屏幕的1/3时减小透明度 */
            if (position.x < screenWidth / 3) {
                // Example: alpha 200 and fadeStep 10 give 20 frames of fading once x is left of
                // screenWidth / 3.
                alpha -= fadeStep;
                if (alpha <= 0) {
                    alpha = 0;
                }
            }

            /** 设置透明度值（消失效果） */
            spritePaint.setAlpha(alpha);

            /** 画精灵*/
            canvas.drawBitmap(bitmap, position.x, position.y, spritePaint);
        } else {
            // Without a bitmap nothing is drawn, and the pick is retried on every call.
            reset();
        }
    }

    @Override
    public void update() {

    }
}
