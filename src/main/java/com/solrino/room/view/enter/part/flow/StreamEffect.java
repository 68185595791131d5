/*
 * Draws one BitmapFlow, built in onSizeChanged from the bitmap list and stepped by width on each
 * draw. By default it sits at 70% of the view width at double scale.
 */
package com.solrino.room.view.enter.part.flow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.List;

public class StreamEffect extends BaseEffect {

    protected BitmapFlow flow;
    protected List<Bitmap> bitmaps = new ArrayList<>();

    /**
     * Must be set before setSize, because onSizeChanged hands this list to the new flow.
     */
    public void setBitmaps(List<Bitmap> bitmaps) {
        this.bitmaps = bitmaps;
    }

    public StreamEffect(int w, int h, Context context){
        super(w,h);
    }

    @Override
    protected void onSizeChanged(int w, int h) {
        flow = new BitmapFlow(900, width, bitmaps);
        flow.posX = (int) (w * 0.7f);
        // Fixed 50 px from the top, unlike the effects that take their height from h.
        flow.posY = 50;
        flow.scale = 2f;
        flow.interval = 1100;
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
