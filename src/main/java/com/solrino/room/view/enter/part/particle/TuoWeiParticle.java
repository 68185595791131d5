/*
 * A trail particle that waits out a start delay, then slides right 10 px per move from left of the
 * view and restarts near the right edge. The owning layer sets the row, delay and bounds fields
 * and then calls reset, which draws the random opacity, scale and vertical jitter.
 */
package com.solrino.room.view.enter.part.particle;

import android.graphics.Matrix;

import com.solrino.room.view.enter.part.Particle;

import java.util.Random;

/**
 * 拖尾粒子
 */
public class TuoWeiParticle implements Particle {
    private final Matrix matrix;

    private static final String TAG = "TuoWeiLayer";

    /**
     * 控制拖尾生成快慢
     */
    public int spawnInterval;
    protected int startX;
    protected int endX;
    protected int areaWidth;
    protected int areaHeight;
    /**
     * 看不见的区域宽度，用于计算
     */
    protected int offscreenX;
    public int offsetY;
    /**
     * 基础Y位置
     */
    public int baseY;

    /**
     * x坐标位置
     */
    private int posX;
    /**
     * Y坐标位置
     */
    private int posY;
    /**
     * 透明度
     */
    private int alpha;
    /**
     * 缩放大小
     */
    private float scale;
    /**
     * 移动速度
     */
    public int stepX;
    public float scaleBase = 0f;
    public int speedScale = 0;
    /**
     * 计数
     */
    private int frame;
    /**
     * 每帧计数增量
     */
    private final int frameStep;

    /**
     * 距离
     */
    private final int spawnDistance;

    public TuoWeiParticle(int frameStep, int pathHeight) {
        this.frameStep = frameStep;
        this.spawnDistance = pathHeight;
        matrix = new Matrix();
    }

    /**
     * Movement waits until frame reaches spawnInterval. On a wrap, frame returns to 0, so the
     * delay repeats, though this call still moves once. With offscreenX 100 and endX 1080, x
     * starts at -200, reaches 880 after 108 moves and wraps on the next call.
     */
    @Override
    public void move(Random random) {
        frame += frameStep;
        if (frame < spawnInterval) {
            return;
        }
        if (posX >= endX - 200) {
            frame = 0;
            reset(random);
        }
        posX += stepX;
    }

    /**
     * Scales about the given pivot and places the sprite at posX, offsetY + posY.
     */
    @Override
    public void setViewSize(int w, int h) {
        matrix.reset();
        matrix.postScale(scale, scale, w, h);
        matrix.postTranslate(posX, offsetY + posY);
    }

    /**
     * Alpha is 100–254, scale 0.4–1.0 and the vertical jitter 10–19 px above or below baseY.
     */
    @Override
    public void reset(Random random) {
        alpha = random.nextInt(155) + 100;
        scale = 0.4f + random.nextFloat() * 0.6f;
        offsetY = (areaWidth - startX) / 2;
        stepX = 10;

        int endY = 10 + random.nextInt(10);
        if (random.nextBoolean()) {
            endY = - endY;
        }
        posY = endY + baseY;
        posX = -offscreenX * 2;
    }

    @Override
    public void respawn(Random random) {
        reset(random);
        frame = 0;
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public void update() {

    }

    @Override
    public Matrix getMatrix() {
        return matrix;
    }
}
