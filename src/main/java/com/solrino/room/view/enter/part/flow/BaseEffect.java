/*
 * Base for the animated effects: setSize stores the size, creates a new Paint and then calls
 * onSizeChanged, where subclasses build their drawing state, so setSize must precede draw.
 */
package com.solrino.room.view.enter.part.flow;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

/**
 * 特效抽象类
 */
public abstract class BaseEffect  {

    protected int posX;
    protected int posY;
    /**
     * Not final; the effects shown use it as their per-frame counter step.
     */
    protected int width;
    protected final int height;
    protected Paint paint;
    protected final Random random = new Random();

    public BaseEffect(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setSize(int w, int h){
        posX = w;
        posY = h;
        paint = new Paint();
        onSizeChanged(w,h);
    }

    protected abstract void onSizeChanged(int w, int h);

    /**
     * 绘制动画
     */
    public abstract void draw(Canvas canvas);

    /**
     * 动画所需粒子数
     */
    public abstract int getParticleCount();
}
