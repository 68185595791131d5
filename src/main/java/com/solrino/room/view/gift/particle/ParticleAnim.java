/*
 * Contract for a particle effect that is sized to its area, drawn on each frame, then released.
 */
package com.solrino.room.view.gift.particle;

import android.graphics.Canvas;

/**
 * 粒子动画：按绘制区域大小生成粒子，每帧绘制，结束时释放.
 */
public interface ParticleAnim {

    void setSize(int width, int height);

    void draw(Canvas canvas);

    void release();
}
