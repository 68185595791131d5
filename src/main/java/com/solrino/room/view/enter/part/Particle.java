/*
 * Contract for one drawable sprite: the owning system calls move, then setViewSize to rebuild the
 * transform, then reads getAlpha and getMatrix to draw it.
 */
package com.solrino.room.view.enter.part;

import android.graphics.Matrix;

import java.util.Random;

public interface Particle
{

    /**
     * 移动粒子
     * 
     * @param random
     */
    void move(Random random);

    void update();

    /**
     * 重置粒子状态
     * 
     * @param random
     */
    void reset(Random random);

    /**
     * 重置粒子状态并清零计时
     * 
     * @param random
     */
    void respawn(Random random);

    void setViewSize(int width, int  height);

    int getAlpha();

    Matrix getMatrix();
}
