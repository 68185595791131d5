/*
 * Spawns FireWormDraw particles one at a time at random delays until count exist, all sharing
 * eight scaled copies of the base bitmap.
 */
package com.solrino.room.liveeffect.fireworm;

import android.content.Context;
import android.graphics.Bitmap;

import com.solrino.room.liveeffect.LiveEffectsView;
import com.solrino.room.liveeffect.ParticleEffect;

/**
 * 萤火虫粒子发生器
 */
public class FireWormGenerator extends ParticleEffect<FireWormDraw> {

    public FireWormGenerator(Context context, int count, int type) {
        super(context, count, type);
    }

    @Override
    public void initParticles() {
        for (int i = 0; i < 8; i++) {
            // Scale factors run from 0.2 for i = 0 up to 0.9 for i = 7, with 0 as the second
            // argument, unlike the 45 the diagonal generators pass.
            Bitmap b = LiveEffectsView.scaleAndRotate(bitmap, (i + 2) * 1.0f / 10, 0);
            bitmaps.add(b);
        }
    }

    @Override
    public synchronized void onTick() {
        // When the list is null or full, pending messages are cleared, the handler is dropped and
        // its thread quit, so no further particles are spawned.
        if (null == particles || particles.size() >= count) {
            if (null != handler) {
                /**
                 * 移除所有的Callbacks及Messages
                 */
                handler.removeCallbacksAndMessages(null);
            }
            handler = null;
            thread.quit();
        } else {
            particles.add(new FireWormDraw(context, bitmaps));
            if (null != handler) {
                // The next spawn is scheduled after 0 to 1999 ms.
                handler.sendEmptyMessageDelayed(0, random.nextInt(2000));
            }
        }
    }
}
