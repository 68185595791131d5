/*
 * A FountainEffect centred at half the view width, 15 px below h - height, drawn at the default
 * 1.0 scale, with an 800-unit delay before its sequence starts.
 */
package com.solrino.room.view.enter.part.flow;

import android.content.Context;
import android.graphics.Canvas;

/**
 * 中心位置
 */
public class CenterFountainEffect extends FountainEffect{

    public CenterFountainEffect(int w, int h, Context context) {
        super(w, h, context);
    }

    @Override
    protected void onSizeChanged(int w, int h) {
        flow = new BitmapFlow(900, width, bitmaps);
        flow.posX = (int) (w * 0.5f);
        flow.posY = h - height + 15;
        flow.interval = 800;
    }

    @Override
    public void draw(Canvas canvas) {
        // flow exists only after setSize has run onSizeChanged.
        flow.draw(canvas, paint);
    }

    @Override
    public int getParticleCount() {
        return 120;
    }
}
