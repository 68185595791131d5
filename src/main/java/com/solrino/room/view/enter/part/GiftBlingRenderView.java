/*
 * Star-burst entrance band driven by the base frame loop at 30 ms per frame. initItems adds a
 * dynamic background, a bubble layer and two star emitters, each decoded from its own drawable and
 * sized by itemSize. Only the first item, the background, is drawn inside the rounded clip band
 * that is rebuilt on each size change; the other items are drawn afterwards without clipping.
 */
package com.solrino.room.view.enter.part;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import com.solrino.room.R;
import com.solrino.room.view.enter.part.fade.BurstEmitter;
import com.solrino.room.view.enter.part.fade.LeafEmitter;
import com.solrino.room.view.enter.part.dynamicbg.DynamicBgSystem;
import com.solrino.room.view.enter.part.particle.BubbleLayer;

/**
 * desc :   礼物闪耀特效view
 */
public class GiftBlingRenderView extends BaseAnimRenderView {
    public static final int FRAME_TIME = 30;

    public GiftBlingRenderView(Context context) {
        this(context, null);
    }

    public GiftBlingRenderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftBlingRenderView(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Initialized after the base constructor has already run initItems; this works because only
     * onSizeChanged and drawItems use it.
     */
    private Path clipPath = new Path();

    @Override
    protected void initItems() {
        items.add(new DynamicBgSystem(BitmapFactory.decodeResource(getResources(), R.drawable.live_icon_enter_circle), 5, itemSize, 5, 10));
        items.add(new BubbleLayer(BitmapFactory.decodeResource(getResources(), R.drawable.live_icon_enter_star_tail), 5, itemSize));
        items.add(new BurstEmitter(BitmapFactory.decodeResource(getResources(), R.drawable.live_icon_enter_star_big), 30, itemSize));

        items.add(new LeafEmitter(BitmapFactory.decodeResource(getResources(), R.drawable.live_icon_enter_star_bling), 30, itemSize));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);

        clipPath.reset();
        int yOff = (h - itemSize) / 2;
        int r = itemSize / 2;
        clipPath.addRoundRect(0, yOff, w, itemSize + yOff, r, r, Path.Direction.CW);

    }

    @Override
    protected void drawItems(Canvas canvas) {
        canvas.save();
        canvas.clipPath(clipPath);

        // Only the background is clipped to the rounded area
        final int size = items.size();
        // Requires items to be non-empty. The background must stay at index 0 so that the clip
        // applies to it alone.
        ParticleSystem system = items.get(0);
        system.draw(canvas);

        canvas.restore();

        for (int i = 1; i < size; i++) {
            system = items.get(i);
            system.draw(canvas);
        }

    }

    @Override
    protected int getFrameTime() {
        return FRAME_TIME;
    }
}
