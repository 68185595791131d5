/*
 * Base for a particle system that draws one shared bitmap many times. setViewSize must run before
 * draw: it creates the Paint, takes half the bitmap's size as the scale pivot, and lets the
 * subclass create or re-lay its particles. Each draw first calls the subclass update, which may
 * add particles, then moves every particle, rebuilds its matrix around the pivot, clamps alpha and
 * draws the bitmap. resetAll respawns every current particle and leaves the count unchanged.
 */
package com.solrino.room.view.enter.part;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public abstract class ParticleSystem
{
    protected Paint paint;
    protected int viewWidth;
    protected int viewHeight;

    /**
     * 粒子
     */
    protected final List<Particle> particles;
    /**
     * 随机数
     */
    protected final Random random;
    /**
     * 图片
     */
    private final Bitmap bitmap;
    /**
     * 定时移动粒子
     */
    protected final int speed;
    /**
     * 初始化数量
     */
    protected final int initialCount;
    /**
     * 最大数量
     */
    protected final int maxCount;
    /**
     * 自己占比的像素大小
     */
    protected final int itemSize;

    /** X轴中心位置 */
    protected int centerX;
    /** Y轴中心位置 */
    protected int centerY;

    /**
     * Instantiates a new particle system.
     *
     * @param bitmap
     *            the bitmap
     * @param speed
     *            the speed
     * @param itemSize
     *            the item size
     * @param initialCount
     *            the initial count
     * @param maxCount
     *            the max count
     */
    public ParticleSystem(Bitmap bitmap, int speed, int itemSize, int initialCount, int maxCount)
    {
        particles = new ArrayList<>(maxCount);
        random = new Random();

        //公共变量初始化
        this.bitmap = bitmap;
        this.speed = speed;
        this.initialCount = initialCount;
        this.maxCount = maxCount;
        this.itemSize = itemSize;
    }

    public void setViewSize(int view_width, int view_height)
    {
        this.viewWidth = view_width;
        this.viewHeight = view_height;

        // The Paint exists only after this call, so draw needs setViewSize to have run first.
        paint = new Paint();
        // Half the bitmap's width and height; draw passes these to each particle as the scale
        // pivot, and DynamicBgSystem uses them as the spawn offset.
        centerX = bitmap.getWidth() / 2;
        centerY = bitmap.getHeight() / 2;
        initParticles(view_width, view_height);
    }

    /**
     * Draw.
     *
     * @param canvas
     *            the canvas
     */
    public void draw(Canvas canvas)
    {
        update();

        // Read after update, so a particle added by update is moved and drawn in this same frame.
        int len = particles.size();
        for (int i = 0; i < len; i++)
        {
            Particle particle = particles.get(i);
            // 移动
            particle.move(random);
            // 转变
            particle.setViewSize(centerX, centerY);
            int alpha = particle.getAlpha();
            // Paint alpha runs 0..255, so for example 270 becomes 255 and -20 becomes 0.
            if (alpha < 0)
            {
                alpha = 0;
            }
            if (alpha > 255)
            {
                alpha = 255;
            }
            paint.setAlpha(alpha);
            canvas.drawBitmap(bitmap, particle.getMatrix(), paint);
        }
    }

    /**
     * 重置所有粒子
     */
    public void resetAll()
    {
        int len = particles.size();
        for (int i = 0; i < len; i++)
        {
            particles.get(i).respawn(random);
        }
    }

    protected abstract void update();

    protected abstract void initParticles(int view_width, int view_height);
}
