/*
 * A FountainEffect placed at 60% of the view width, 75 px above h - height, at 0.7 scale, with a
 * 1000-unit start delay.
 */
package com.solrino.room.view.enter.part.flow;

import android.content.Context;

public class RightFountainEffect extends FountainEffect{

    public RightFountainEffect(int w, int h, Context context) {
        super(w, h, context);
    }

    @Override
    protected void onSizeChanged(int w, int h) {
        flow = new BitmapFlow(900,width, bitmaps);
        flow.posX = (int) (w * 0.6f);
        flow.posY = h - height - 75;
        flow.scale = 0.7f;
        flow.interval = 1000;
    }
}
