/*
 * Draws a bitmap sequence through one BitmapFlow. onSizeChanged creates that flow from the current
 * bitmap list, with width as its per-call step, and sets its position, scale and start delay. Each
 * subclass shown gives its own placement there.
 */
package com.solrino.room.view.enter.part.flow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.List;

public class FountainEffect extends BaseEffect {

    protected BitmapFlow flow;
    protected List<Bitmap> bitmaps = new ArrayList<>();

    /**
     * Must be called before setSize, because the flow takes the list and its size when
     * onSizeChanged builds it.
     */
    public void setBitmaps(List<Bitmap> bitmaps) {
        this.bitmaps = bitmaps;
    }

    public FountainEffect(int w, int h, Context context){
        super(w,h);
    }

    @Override
    protected void onSizeChanged(int w, int h) {
        flow = new BitmapFlow(900, width, bitmaps);
        flow.posX = (int) (w * 0.01f) + 105;
        flow.posY = h - height;
        flow.scale = 1.5f;
        flow.interval = 1000;
    }

    @Override
    public void draw(Canvas canvas) {
        flow.draw(canvas, paint);
    }

    @Override
    public int getParticleCount() {
        return 120;
    }
}
