/*
 * Draws petals that fall from random points above the screen, spinning and swaying sideways, and
 * returns each to the top after it passes the bottom. initParticles prepares five scaled, randomly
 * rotated copies of the inherited bitmap. Each Petal picks one of these copies on every reset.
 * onTick adds one petal per tick after a random delay until count is reached, then clears the
 * handler and quits the thread. Petal.draw advances the motion through update before drawing.
 */
package com.solrino.room.liveeffect.sakura;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.solrino.library.utils.density.DensityUtils;
import com.solrino.room.liveeffect.LiveEffectsView;
import com.solrino.room.liveeffect.Particle;
import com.solrino.room.liveeffect.ParticleEffect;

import java.util.ArrayList;
import java.util.Random;

/**
 * 樱花粒子发生器：花瓣从屏幕上方随机位置飘落，边落边旋转、左右摆动，落出屏幕后回到顶部.
 */
public class SakuraGenerator extends ParticleEffect<SakuraGenerator.Petal> {

    public SakuraGenerator(Context context, int count, int rid) {
        super(context, count, rid);
    }

    @Override
    public void initParticles() {
        // 0.3到0.7倍大小的花瓣各一种
        for (int i = 0; i < 5; i++) {
            // Scale is (i + 3) / 10, so i = 0 gives 0.3 and i = 4 gives 0.7. Each copy also gets
            // its own random rotation of 0 to 359 degrees.
            bitmaps.add(LiveEffectsView.scaleAndRotate(bitmap, (i + 3) * 1.0f / 10, random.nextInt(360)));
        }
    }

    @Override
    public synchronized void onTick() {
        // Once count petals exist, pending messages are removed and the thread quits, so no
        // further petals are added.
        if (null == particles || particles.size() >= count) {
            if (null != handler) {
                handler.removeCallbacksAndMessages(null);
            }
            handler = null;
            thread.quit();
        } else {
            particles.add(new Petal(context, bitmaps, random));
            if (null != handler) {
                // The next petal arrives after 0 to 1499 ms.
                handler.sendEmptyMessageDelayed(0, random.nextInt(1500));
            }
        }
    }

    public static class Petal extends Particle {

        private final ArrayList<Bitmap> bitmaps;
        private final Random random;
        private final int screenWidth;
        private final int screenHeight;
        private final Matrix matrix = new Matrix();
        private Bitmap bitmap;
        private float x;
        private float y;
        private float speedY;
        private float swing;
        private float phase;
        private float angle;
        private float rotateSpeed;

        Petal(Context context, ArrayList<Bitmap> bitmaps, Random random) {
            this.bitmaps = bitmaps;
            this.random = random;
            this.screenWidth = DensityUtils.getScreenWidth(context);
            this.screenHeight = DensityUtils.getScreenHeight(context);
            reset();
        }

        private void reset() {
            // If bitmaps is empty, bitmap is null. draw then returns before calling update, so
            // such a petal never moves.
            bitmap = bitmaps.isEmpty() ? null : bitmaps.get(random.nextInt(bitmaps.size()));
            x = random.nextInt(Math.max(1, screenWidth));
            // Starts above the top edge by up to a quarter of the screen. For a height of 2000, y
            // is -499 to 0.
            y = -random.nextInt(Math.max(1, screenHeight / 4));
            // Fall speed is 2 to 5 px per frame. Sway amplitude is 1 to 3 px. The start phase is 0
            // to 6.28, about one full sine cycle.
            speedY = 2f + random.nextFloat() * 3f;
            swing = 1f + random.nextFloat() * 2f;
            phase = random.nextFloat() * 6.28f;
            // Spin is -1 to +1 degree per frame, so petals turn either way. angle itself is not
            // reset and keeps accumulating across resets.
            rotateSpeed = random.nextFloat() * 2f - 1f;
        }

        @Override
        public void update() {
            y += speedY;
            phase += 0.05f;
            // Phase grows by 0.05 per frame, so one sway cycle takes about 126 frames (6.28 /
            // 0.05). Each frame x shifts by sin(phase) × swing.
            x += (float) Math.sin(phase) * swing;
            angle += rotateSpeed;
            // y is the bitmap's top-left corner, so the reset happens once the petal's top passes
            // the bottom edge.
            if (y > screenHeight) {
                reset();
            }
        }

        @Override
        public void draw(Canvas canvas, Paint paint) {
            if (bitmap == null || bitmap.isRecycled()) {
                return;
            }
            update();
            matrix.reset();
            // Rotation is about the bitmap's own centre first, and only then is it moved to (x,
            // y). Translating first would make the petal orbit a far point instead of spinning in
            // place.
            matrix.postRotate(angle, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
            matrix.postTranslate(x, y);
            canvas.drawBitmap(bitmap, matrix, paint);
        }
    }
}
