/*
 * A particle animation is sized, drawn onto a Canvas, then released.
 */
package com.solrino.room.view.gift.particle;

import android.graphics.Canvas;

public interface ParticleAnimation {

    void setSize(int width, int height);

    void draw(Canvas canvas);

    void release();
}
