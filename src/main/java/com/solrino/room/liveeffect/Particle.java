/*
 * Abstract unit of an effect: draw paints it on a canvas with the shared paint, and
 * ParticleEffect.release calls update.
 */
package com.solrino.room.liveeffect;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 *  效果中单个的小点（粒子），比如单个的萤火虫、单个的樱花花瓣，
 *  由各效果的继承类实现具体逻辑
 */
public abstract class Particle {

    public abstract void update();

    public abstract void draw(Canvas canvas, Paint paint);

}
