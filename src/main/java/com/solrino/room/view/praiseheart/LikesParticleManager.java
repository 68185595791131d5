/*
 * Holds the like-icon bitmaps and a capped list of animated particles, returning finished ones to
 * a small pool. addParticle takes a pooled or new Particle and gives it a fixed 150-frame script:
 * grow for 24 frames, rise and sway, turn for a random window, then fade out near the end. The
 * render thread calls update with elapsed frames, which advances each particle until it recycles
 * itself, and draw, which clears the canvas and paints each particle centred on its position. Both
 * loops check the handler's running flag to stop early, and release recycles the bitmaps after
 * rendering has ended.
 */
package com.solrino.room.view.praiseheart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;

import com.solrino.base.AppManager;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.room.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class LikesParticleManager
{
    public final static int MAX_PARTICLES = 20;

    private List<Particle> activeParticles;
    private List<Particle> particlePool;
    private Bitmap[]       bitmaps;
    private long           lastUpdateTime;

    private final int riseBase;
    private final int riseMid;
    private final int riseRange;
    private final int riseMax;

    /**
     * State for one icon; time is counted in frames of the 60 fps timeline, and each effect
     * applies only while elapsed lies inside its inclusive start and end range.
     */
    private static class Particle
    {
        private static final float SCALE_FRAMES       = 24.0f;
        private static final float ROTATE_DELAY_FRAMES = 24.0f;

        private final LikesParticleManager owner;
        /**
         * Extra leftward drift spread over the rise, obtained from DensityUtils.dp2px with 15.0f
         * for each particle instance.
         */
        private final int offsetRadius = DensityUtils.dp2px(AppManager.getInstance().getContext(), 15.0f);
        private float x;
        private float y;
        private float rotation = 0;
        private float rotationSpeed;
        private int   alpha = 255;
        private float scale = 0;
        private float scaleSpeed;

        private Bitmap bitmap;
        private Paint  paint;
        private float  elapsed;
        private float  lifeSpan;

        private float[] driftXRange   = new float[2];
        private float[] driftYRange   = new float[2];
        private float   driftXSpeed;
        private float   driftYSpeed;

        private float[] rotationRange = new float[2];
        private float[] fadeRange     = new float[2];
        private float   fadeSpeed;
        private float[] scaleRange    = new float[2];

        public Particle(LikesParticleManager owner)
        {
            this.owner = owner;
            this.paint = new Paint();
        }

        /**
         * Resets every field a previous use changed, so pooled particles behave like new ones; a
         * negative elapsed delays the start, since no range begins below 0 and draw skips a zero
         * scale.
         */
        private Particle init(float x, float y, float flipRate, float elapsed, int bitmapIndex)
        {
            this.x = x;
            this.y = y;
            rotation = flipRate;
            alpha = 255;
            scale = 0;
            lifeSpan = 150;
            this.elapsed = elapsed;
            paint.reset();
            paint.setAntiAlias(true);
            Random random = new Random();


            // Indices outside 0 to 11, such as the -1 sent when no offset is wanted, pick a random
            // bitmap instead.
            if (bitmapIndex >= 0 && bitmapIndex < owner.bitmaps.length) {
                this.bitmap = owner.bitmaps[bitmapIndex];
            } else {
                bitmapIndex = random.nextInt(owner.bitmaps.length);
                this.bitmap = owner.bitmaps[bitmapIndex];
            }

            driftYRange[0] = 0;
            driftYRange[1] = lifeSpan - 24;

            // Spreads a rise of riseBase plus a random 0 to riseRange-1 pixels over the 126 frames
            // of driftYRange, negative because y grows downward; a 300 px rise gives about -2.38
            // px per frame.
            driftYSpeed = -1f * (owner.riseBase + random.nextInt(owner.riseRange)) / (driftYRange[1] - driftYRange[0]);


            driftXRange[0] = driftYRange[0];
            driftXRange[1] = driftYRange[1];

            // Sideways speed is up to 15% of the vertical speed with a random sign, then shifted
            // so the particle also moves left by offsetRadius pixels across the drift range.
            driftXSpeed = driftYSpeed * random.nextFloat() * 0.15f;
            if (random.nextInt(2) == 0) {
                driftXSpeed *= -1;
            }

            driftXSpeed -= offsetRadius / (driftYRange[1] - driftYRange[0]);


            rotationSpeed = random.nextFloat() / 3;
            if (random.nextInt(2) == 0) {
                rotationSpeed *= -1;
            }

            rotationRange[0] = 24;
            // Turning runs from frame 24 to between 69 and 118 after the int cast, at up to a
            // third of a degree per frame either way.
            rotationRange[1] = (int) (lifeSpan * (0.3f + random.nextFloat() / 3)) + 24;

            // The fade covers the last 48 frames from frame 102, but alpha is an int, so the
            // compound add truncates: with one-frame steps 255 becomes 248, then 241, and alpha
            // reaches 0 after 37 steps, near frame 138, ending the particle on the next update.
            fadeSpeed = -6.3125f;
            fadeRange[0] = lifeSpan - 48;
            fadeRange[1] = lifeSpan;

            scaleRange[0] = 0;
            scaleRange[1] = 24;

            // Scale grows from 0 for 24 frames at this rate, ending between 0.9 and about 1.23
            // times the bitmap size.
            scaleSpeed = (0.9f + random.nextFloat() / 3) / 24;

            return this;
        }

        public void update(float deltaTime) {
            elapsed += deltaTime;

            // Life ends at 150 frames or at full transparency, whichever comes first.
            if (elapsed >= lifeSpan || alpha <= 0) {
                recycle();
                return;
            }

            if (elapsed >= driftXRange[0] && elapsed <= driftXRange[1]) {
                x += driftXSpeed * deltaTime;
            }

            if (elapsed >= driftYRange[0] && elapsed <= driftYRange[1]) {
                y += driftYSpeed * deltaTime;
            }

            if (elapsed >= rotationRange[0] && elapsed <= rotationRange[1]) {
                rotation += rotationSpeed * deltaTime;
            }

            if (elapsed >= fadeRange[0] && elapsed <= fadeRange[1]) {
                alpha += fadeSpeed * deltaTime;
                if (alpha < 0) {
                    alpha = 0;
                }
            }

            if (elapsed >= scaleRange[0] && elapsed <= scaleRange[1]) {
                scale += scaleSpeed * deltaTime;
            }

            paint.setAlpha(alpha);
        }

        public void draw(Canvas canvas) {
            try {
                // Skips invisible, not yet grown or recycled bitmaps; rotation and scale pivot at
                // x, y, and the half-size offset keeps the bitmap centred there.
                if (alpha > 0 && scale > 0 && bitmap != null && !bitmap.isRecycled()) {
                    canvas.save();
                    canvas.rotate(rotation, x, y);
                    canvas.scale(scale, scale, x, y);
                    canvas.drawBitmap(bitmap, x - (bitmap.getWidth() >> 1), y - (bitmap.getHeight() >> 1), paint);
                    canvas.restore();
                }
            } catch (Throwable throwable) {
            }
        }

        // removes the particle from the active list and keeps up to 5 for reuse
        public void recycle() {
            if (owner.activeParticles.contains(this)) {
                owner.activeParticles.remove(this);
            }
            // The pool holds at most 5; particles beyond that are simply dropped.
            if (owner.particlePool.size() < 5) {
                owner.particlePool.add(this);
            }
        }

        public boolean isFinished() {
            return elapsed >= lifeSpan;
        }
    }

    public LikesParticleManager(Context context) {
        particlePool = new ArrayList<>(5);
        activeParticles = new ArrayList<>();
        // Twelve fixed bitmaps; getBitmapCount returns this length, which the view uses as its
        // modulus in setTimeOffset.
        bitmaps = new Bitmap[12];
        bitmaps[0] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pic_good1);
        bitmaps[1] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pic_good2);
        bitmaps[2] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pic_good3);
        bitmaps[3] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pic_good4);
        bitmaps[4] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pic_good5);
        bitmaps[5] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pic_good6);
        bitmaps[6] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pic_good7);
        bitmaps[7] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pic_good8);
        bitmaps[8] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pic_good9);
        bitmaps[9] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pic_good10);
        bitmaps[10] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pic_good11);
        bitmaps[11] = BitmapFactory.decodeResource(context.getResources(), R.drawable.pic_good12);

        // Pixel sizes of dimension resources; riseBase and riseRange set each particle's rise
        // distance in init.
        riseBase = context.getResources().getDimensionPixelSize(R.dimen.dp_100);
        riseMid = context.getResources().getDimensionPixelSize(R.dimen.dp_150);
        riseRange = context.getResources().getDimensionPixelSize(R.dimen.dp_200);
        riseMax = context.getResources().getDimensionPixelSize(R.dimen.dp_300);
    }

    /**
     * Particles still holding a recycled bitmap are skipped by Particle.draw.
     */
    public void release() {
        for (Bitmap bmp : bitmaps) {
            if (bmp != null && !bmp.isRecycled()) {
                bmp.recycle();
            }
        }
    }

    /**
     * elapsed is in 60 fps frames, so 2.0 means two frames' worth of movement.
     */
    public void update(float elapsed, LikesAniView.RenderHandler handler) {
        for (int i = 0; i < activeParticles.size(); i++) {
            if (handler != null && !handler.running) {
                break;
            }
            activeParticles.get(i).update(elapsed);
        }
    }

    public void draw(Canvas canvas, LikesAniView.RenderHandler handler) {
        try {
            // CLEAR wipes the previous frame to transparent, so only the current particles show
            // over the translucent surface.
            canvas.drawColor(0, PorterDuff.Mode.CLEAR);
            for (Particle p : activeParticles) {
                if (handler != null && !handler.running) {
                    break;
                }
                p.draw(canvas);
            }
        } catch (Error e) {
        }
    }

    private Particle obtainParticle(float x, float y, float endRate, float elapsed, int bitmapIndex) {
        if (particlePool.size() > 0) {
            synchronized (particlePool) {
                // The size is checked again inside the lock before removing.
                if (particlePool.size() > 0) {
                    return particlePool.remove(0).init(x, y, endRate, elapsed, bitmapIndex);
                }
            }
        }
        return new Particle(this).init(x, y, endRate, elapsed, bitmapIndex);
    }

    public boolean hasParticles() {
        return !activeParticles.isEmpty();
    }

    public boolean isFull() {
        return activeParticles.size() > MAX_PARTICLES;
    }

    public void addParticle(float x, float y, float flipRate, float elapsed, int bitmapIndex) {
        if (activeParticles.size() < MAX_PARTICLES) {
            // A new particle starts 5 frames behind the last active one and never later than 0: a
            // burst added in one go starts at 0, -5, -10 and so on, and if the last one is at 3
            // the new one starts at -2 and waits 2 frames.
            activeParticles.add(obtainParticle(x, y, flipRate,
                    Math.min(activeParticles.isEmpty() ? 0.0f : activeParticles.get(activeParticles.size() - 1).elapsed - 5.0f, 0.0f), bitmapIndex)
            );
        }
    }

    public int getBitmapCount() {
        return bitmaps.length;
    }

    public void clear() {
        // Drops the active particles without returning them to the pool.
        activeParticles.clear();
    }

}
