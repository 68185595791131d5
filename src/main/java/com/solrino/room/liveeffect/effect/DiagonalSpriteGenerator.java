/*
 * Spawns DiagonalSprite particles one at a time at random intervals until count exist, all sharing
 * one list of eight scaled bitmaps built from the base bitmap.
 */
package com.solrino.room.liveeffect.effect;

import android.content.Context;
import android.graphics.Bitmap;

import com.solrino.room.liveeffect.LiveEffectsView;
import com.solrino.room.liveeffect.ParticleEffect;

/**
 * 斜向精灵发生器
 */
public class DiagonalSpriteGenerator extends ParticleEffect<DiagonalSprite> {

    public DiagonalSpriteGenerator(Context context, int count, int type) {
        super(context, count, type);
    }

    @Override
    public void initParticles() {
        for (int i = 0; i < 8; i++) {
            // Scale factors run from 0.2 for i = 0 to 0.9 for i = 7, with 45 passed as the second
            // argument.
            Bitmap b = LiveEffectsView.scaleAndRotate(bitmap, (i + 2) * 1.0f / 10, 45);
            bitmaps.add(b);
        }
    }

    @Override
    public synchronized void onTick() {
        // Once the list is null or full, pending messages are dropped, the handler is cleared and
        // its thread quit, so spawning stops.
        if (null == particles || particles.size() >= count) {
            if (null != handler) {
                handler.removeCallbacksAndMessages(null);
            }
            handler = null;
            thread.quit();
        } else {
            particles.add(new DiagonalSprite(context, bitmaps));
            if (null != handler) {
                // The next spawn is scheduled after a random delay of 0 to 1999 ms.
                handler.sendEmptyMessageDelayed(0, random.nextInt(2000));
            }
        }
    }
}
