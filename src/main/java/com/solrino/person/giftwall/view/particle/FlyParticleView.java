/*
 * Draws 14 rising golden circles over the image. startParticles scatters every particle over the
 * view and posts a frame task that moves them up and redraws about every 16 ms. A particle that
 * passes the top starts again at the bottom edge at a new x. Circles are drawn only while both
 * running and particleShown are true, so setParticleViewShow(true) is needed as well as
 * startParticles. stopParticles and detaching end the frame loop.
 */
package com.solrino.person.giftwall.view.particle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.Random;

/**
 * End piece of the gift wall's scroll (reel): shows its image and, while the reel opens, small
 * golden particles that fly up from it. The particles are drawn only while the view is shown and
 * running.
 */
public class FlyParticleView extends AppCompatImageView {

    private static final int PARTICLE_COUNT = 14;
    private static final long FRAME_DELAY = 16L;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();
    /**
     * Parallel arrays with one slot per particle: position in view pixels, upward speed in pixels
     * per frame, and circle radius.
     */
    private final float[] xs = new float[PARTICLE_COUNT];
    private final float[] ys = new float[PARTICLE_COUNT];
    private final float[] speeds = new float[PARTICLE_COUNT];
    private final float[] sizes = new float[PARTICLE_COUNT];
    private boolean running;
    private boolean particleShown;

    /**
     * The task reposts itself, so only one chain may exist; startParticles returns early while
     * running, which keeps a second call from doubling the speed.
     */
    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            step();
            invalidate();
            postDelayed(this, FRAME_DELAY);
        }
    };

    public FlyParticleView(Context context) {
        this(context, null);
    }

    public FlyParticleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#FFE7B0"));
    }

    public void startParticles() {
        if (running) {
            return;
        }
        running = true;
        for (int i = 0; i < PARTICLE_COUNT; i++) {
            // anywhere true spreads the first particles over the full height instead of lining
            // them all up at the bottom.
            reset(i, true);
        }
        post(frame);
    }

    public void stopParticles() {
        running = false;
        // Dropping the pending frame ends the chain at once; the redraw then clears the circles
        // because running is false.
        removeCallbacks(frame);
        invalidate();
    }

    /**
     * Whether the particles are drawn at all.
     */
    public void setParticleViewShow(boolean show) {
        particleShown = show;
        invalidate();
    }

    private void reset(int i, boolean anywhere) {
        // The floor of 1 keeps the ranges valid before layout, when the width and height are 0.
        float width = Math.max(1, getWidth());
        float height = Math.max(1, getHeight());
        xs[i] = random.nextFloat() * width;
        ys[i] = anywhere ? random.nextFloat() * height : height;
        // Height 300 gives a speed of 2.5 to 7.5 px per frame, so a particle crosses in 40 to 120
        // frames.
        speeds[i] = height / 60f * (0.5f + random.nextFloat());
        sizes[i] = 1.5f + random.nextFloat() * 2.5f;
    }

    private void step() {
        for (int i = 0; i < PARTICLE_COUNT; i++) {
            ys[i] -= speeds[i];
            if (ys[i] < 0) {
                reset(i, false);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!running || !particleShown) {
            return;
        }
        float height = Math.max(1, getHeight());
        // Alpha goes from 255 at the bottom to 0 at the top: y 150 in a 300 px view gives 127.
        for (int i = 0; i < PARTICLE_COUNT; i++) {
            // Particles fade out as they rise.
            paint.setAlpha((int) (255 * Math.max(0f, Math.min(1f, ys[i] / height))));
            canvas.drawCircle(xs[i], ys[i], sizes[i], paint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the frame chain so the view no longer reposts itself after it leaves the window.
        stopParticles();
    }
}
