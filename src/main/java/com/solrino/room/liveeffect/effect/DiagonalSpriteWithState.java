/*
 * Holds the same diagonal motion and fade as DiagonalSprite, but with speed 20 to 24. It exposes
 * reset, getters and setPosition so another object can read, move and restart the sprite. Its own
 * draw moves, fades and paints it with its private Paint. SpriteTrailGenerator instead drives
 * these sprites through the getters, mutating the returned Point in place.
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
public class DiagonalSpriteWithState extends Particle {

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

    public DiagonalSpriteWithState(Context context, ArrayList<Bitmap> bitmaps) {
        this.screenHeight = DensityUtils.getScreenHeight(context);
        this.screenWidth = DensityUtils.getScreenWidth(context);
        this.spritePaint = new Paint();

        this.bitmaps = bitmaps;
        reset();
    }

    /**
     * Public so an external drawer can recycle the sprite; it re-rolls alpha, fade step, speed,
     * bitmap and start point, but if bitmaps is null or empty, bitmap and position keep their old
     * values.
     */
    public void reset() {

        /** 随机透明度 */
        alpha = 200 + random.nextInt(56);// [200,255]
        spritePaint.setAlpha(alpha);

        /** 等概率分布 */
        if (null != bitmaps && bitmaps.size() > 0) {
            int rand = random.nextInt(bitmaps.size());
            bitmap = bitmaps.get(rand);
        }

        float prob = random.nextFloat();// [0,1]
        // Steps of 20 to 24 pixels per frame, faster than DiagonalSprite's 12 to 20.
        speed = 20 + random.nextInt(5);// [20,24]
        fadeStep = 10 + random.nextInt(5);
        // About a quarter of resets give alpha 255 and fade step 0, so such a sprite leaves only
        // by crossing the left edge.
        if (prob > 0.75) {
            alpha = 255;
            fadeStep = 0;
        }

        if (null != bitmap) {
            /** 从上面飞入 或 从右边飞入 */
            if (random.nextFloat() < 0.4) {
                position = new Point(screenWidth / 4 + random.nextInt(screenWidth / 4 * 3), 0 - bitmap.getHeight());
            } else {
                position = new Point(screenWidth, random.nextInt(screenHeight / 5 * 2) - bitmap.getHeight());
            }
        }

    }

    public int getAlpha() {

        return alpha;
    }

    public int getFadeStep() {
        return fadeStep;
    }

    public Random getRandom() {

        return random;
    }

    public int getSpeed() {

        return speed;
    }

    /**
     * Null until a reset has found a non-empty list.
     */
    public Bitmap getBitmap() {
        return bitmap;
    }

    public Paint getPaint() {
        return spritePaint;
    }

    public ArrayList<Bitmap> getBitmaps() {
        return bitmaps;
    }

    /**
     * @return the screenHeight
     */
    public int getScreenHeight() {
        return screenHeight;
    }

    /**
     * @return the screenWidth
     */
    public int getScreenWidth() {
        return screenWidth;
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        if (null != bitmap) {
            position.x -= speed;
            position.y += speed;

            /**
             * 告警：防止精灵跑出屏幕，却还有透明度值导致一直存在。
             */
            if (position.x <= -bitmap.getWidth() || alpha == 0) {
                /**
                 * 重置粒子信息
                 * @see DiagonalSpriteWithState#reset()
                 */
                reset();
                // Returning skips drawing in the frame where the sprite restarts.
                return;
            }

            /* 如果精灵位置超过屏幕的1/3时减小透明度 */
            if (position.x < screenWidth / 3) {
                // Fading starts only once x is left of a third of the screen width; alpha is
                // clamped at 0 so the next call resets the sprite.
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
            reset();
        }
    }

    /**
     * Returns the live Point, so changes made through it move this sprite; reset replaces it with
     * a new Point whenever a bitmap is set.
     */
    public Point getPosition() {
        return position;
    }

    public void setPosition(int x, int y) {
        // Mutates the existing Point, which is null if no reset has found a bitmap.
        position.x = x;
        position.y = y;
    }

    @Override
    public void update() {

    }
}
