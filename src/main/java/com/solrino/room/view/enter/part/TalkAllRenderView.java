/*
 * Entrance effect made of three particle layers and four emitters, all drawn in the order they
 * were added, with a 40 frame time. Each source gets its own bitmap decode, so the small star and
 * gradient star drawables are each decoded twice into separate bitmaps. Every source receives 30
 * and itemSize as its other two constructor arguments.
 */
package com.solrino.room.view.enter.part;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.solrino.room.R;
import com.solrino.room.view.enter.part.rotate.ArcEmitter;
import com.solrino.room.view.enter.part.fade.BurstEmitter;
import com.solrino.room.view.enter.part.fade.LeafEmitter;
import com.solrino.room.view.enter.part.fade.StreamEmitter;
import com.solrino.room.view.enter.part.particle.GlowLayer;
import com.solrino.room.view.enter.part.particle.PetalLayer;
import com.solrino.room.view.enter.part.particle.SnowLayer;

public class TalkAllRenderView extends BaseAnimRenderView {

    public TalkAllRenderView(Context context) {
        super(context);
    }

    public TalkAllRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TalkAllRenderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initItems() {
        SnowLayer snowLayer = new SnowLayer(BitmapFactory.decodeResource(getResources(), R.drawable.live_icon_enter_music), 30, itemSize);
        PetalLayer petalLayer = new PetalLayer(BitmapFactory.decodeResource(getResources(), R.drawable.live_icon_enter_star_small), 30, itemSize);
        GlowLayer glowLayer = new GlowLayer(BitmapFactory.decodeResource(getResources(), R.drawable.live_icon_enter_star_gradient), 30, itemSize);

        BurstEmitter burstEmitter = new BurstEmitter(BitmapFactory.decodeResource(getResources(), R.drawable.live_icon_enter_star_big), 30, itemSize);
        StreamEmitter streamEmitter = new StreamEmitter(BitmapFactory.decodeResource(getResources(), R.drawable.live_icon_enter_star_small), 30, itemSize);
        LeafEmitter leafEmitter = new LeafEmitter(BitmapFactory.decodeResource(getResources(), R.drawable.live_icon_enter_star_bling), 30, itemSize);
        ArcEmitter arcEmitter = new ArcEmitter(BitmapFactory.decodeResource(getResources(), R.drawable.live_icon_enter_star_gradient), 30, itemSize);

        // The order added is the order drawn, so the layers sit underneath the emitters and
        // arcEmitter is on top.
        items.add(snowLayer);
        items.add(petalLayer);
        items.add(glowLayer);

        items.add(burstEmitter);
        items.add(streamEmitter);
        items.add(leafEmitter);
        items.add(arcEmitter);
    }

    @Override
    protected void drawItems(Canvas canvas) {
        // items is looped in full here, unlike SpecialFireWorksView, which draws fixed indices.
        int len = items.size();
        for (int i = 0; i < len; i++) {
            items.get(i).draw(canvas);
        }
    }

    @Override
    protected int getFrameTime() {
        // Shorter than the 100 used by SpecialFireWorksView.
        return 40;
    }
}
