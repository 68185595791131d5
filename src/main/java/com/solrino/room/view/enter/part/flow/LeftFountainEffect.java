/*
 * A FountainEffect placed at 40% of the view width, 30 px below h - height, at 0.6 scale, with an
 * 800-unit start delay.
 */
package com.solrino.room.view.enter.part.flow;

import android.content.Context;

public class LeftFountainEffect extends FountainEffect{

    public LeftFountainEffect(int w, int h, Context context) {
        super(w, h, context);
    }

    @Override
    protected void onSizeChanged(int w, int h) {
        flow = new BitmapFlow(900,width, bitmaps);
        flow.posX = (int) (w * 0.4f);
        flow.posY = h - height + 30;
        flow.scale = 0.6f;
        flow.interval = 800;
    }
}
