/*
 * Animates glowing dots that drift up from below the screen and fade as they climb, with no
 * bitmaps involved. Each onTick adds one Dot and schedules the next tick after a random delay,
 * until the inherited count is reached. Then it clears pending messages, drops the handler and
 * quits the thread. Each Dot moves itself inside draw by calling update, and returns to the bottom
 * after leaving the top edge.
 */
package com.solrino.room.liveeffect.floating;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.solrino.library.utils.density.DensityUtils;
import com.solrino.room.liveeffect.Particle;
import com.solrino.room.liveeffect.ParticleEffect;

import java.util.Random;

/**
 * 漂浮物粒子发生器：不用图片，半透明光点从屏幕下方缓缓上浮并淡出，飘出后回到底部.
 */
public class FloatingGenerator extends ParticleEffect<FloatingGenerator.Dot> {

    public FloatingGenerator(Context context, int count, int rid) {
        super(context, count, rid);
    }

    @Override
    public void initParticles() {
    }

    @Override
    public synchronized void onTick() {
        // Stops feeding once the list is full or gone. Clearing pending messages and nulling the
        // handler keeps a late message from adding dots past count.
        if (null == particles || particles.size() >= count) {
            if (null != handler) {
                handler.removeCallbacksAndMessages(null);
            }
            handler = null;
            thread.quit();
        } else {
            particles.add(new Dot(context, random));
            if (null != handler) {
                // The delay is random, from 0 to 799 ms, so dots enter staggered rather than all
                // at once.
                handler.sendEmptyMessageDelayed(0, random.nextInt(800));
            }
        }
    }

    public static class Dot extends Particle {

        private final Random random;
        private final int screenWidth;
        private final int screenHeight;
        private float x;
        private float y;
        private float radius;
        private float speedY;
        private int color;

        Dot(Context context, Random random) {
            this.random = random;
            this.screenWidth = DensityUtils.getScreenWidth(context);
            this.screenHeight = DensityUtils.getScreenHeight(context);
            reset();
        }

        private void reset() {
            x = random.nextInt(Math.max(1, screenWidth));
            // Starts below the bottom edge by up to a quarter of the screen. For a height of 2000
            // this is nextInt(500), so y is 2000 to 2499. The max(1, …) keeps nextInt from getting
            // zero on a tiny screen.
            y = screenHeight + random.nextInt(Math.max(1, screenHeight / 4));
            // Radius ranges from 3 to 9 px. Upward speed ranges from 0.8 to 2.4 px per frame.
            radius = 3f + random.nextFloat() * 6f;
            speedY = 0.8f + random.nextFloat() * 1.6f;
            // Picks one of two opaque colours. Only their RGB part is used, because draw replaces
            // the alpha byte.
            color = random.nextBoolean() ? 0xFFFFFFFF : 0xFFFFE08A;
        }

        @Override
        public void update() {
            y -= speedY;
            // Each frame adds a horizontal jitter of -0.5 to +0.5 px.
            x += random.nextFloat() - 0.5f;
            // Resets only once the whole circle is above the top edge, so the dot does not vanish
            // while partly visible.
            if (y < -radius) {
                reset();
            }
        }

        @Override
        public void draw(Canvas canvas, Paint paint) {
            update();
            // Alpha follows height, 255 × y / screenHeight, clamped to 0–1. For a height of 2000
            // and y of 500 it gives 63. It is 255 while still below the bottom edge and 0 above
            // the top. The max(1f, …) avoids division by zero.
            int alpha = (int) (255 * Math.max(0f, Math.min(1f, y / Math.max(1f, screenHeight))));
            int oldColor = paint.getColor();
            // Keeps the dot's RGB and puts the computed alpha in the top byte.
            paint.setColor((color & 0x00FFFFFF) | (alpha << 24));
            canvas.drawCircle(x, y, radius, paint);
            // Restores the colour because the Paint is passed in from outside.
            paint.setColor(oldColor);
        }
    }
}
