/*
 * A StreamEffect placed 20% of the view width plus 150 px from the left and 25 px above h -
 * height, drawn at 0.8 scale, with a 1400-unit delay before its bitmap sequence starts.
 */
package com.solrino.room.view.enter.part.flow;

import android.content.Context;
import android.graphics.Canvas;

public class BottomStreamEffect extends StreamEffect {

    public BottomStreamEffect(int w, int h, Context context) {
        super(w, h, context);
    }

    @Override
    protected void onSizeChanged(int w, int h) {
        flow = new BitmapFlow(900, width, bitmaps);
        flow.posX = (int) (w * 0.2f) + 150;
        flow.posY = h - height - 25;
        flow.scale = 0.8f;
        flow.interval = 1400;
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
