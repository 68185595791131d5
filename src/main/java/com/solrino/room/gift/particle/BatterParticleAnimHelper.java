/*
 * Runs a short particle burst for a view: setSize loads two spot bitmaps and builds the particle
 * list. startThread creates a background HandlerThread. Messages sent to that thread either emit
 * particles (MSG_PRODUCE) or advance them and ask the view to redraw (MSG_UPDATE). Each emitted
 * particle moves in a straight line from a random point near the left of the emission area to the
 * right edge (x equal to width), fades late in its life, and is removed from the list once it
 * ends. draw reads the same list that the worker thread changes. setSize must come before any
 * produce, and startThread before scheduleProduce or sendUpdate, which do nothing while the
 * handler is null.
 */
package com.solrino.room.gift.particle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;

import com.solrino.base.log.AppLog;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.room.R;
import com.solrino.room.view.gift.particle.ParticleAnimation;
import com.solrino.room.view.gift.particle.state.Particle;

import java.lang.ref.WeakReference;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The helper keeps a strong reference to the view and uses its context for dp conversion, while
 * the handler holds the view only weakly.
 */
public class BatterParticleAnimHelper<T extends View> implements ParticleAnimation {

    private final String TAG = "BatterParticleAnimHelper";


        public static final int MSG_PRODUCE = 101;
        public static final int MSG_UPDATE = 102;

        /**
         * Created once by initThread, and its looper runs every emit and update step.
         */
        private HandlerThread thread;
        private ParticleHandler handler;

        private int elapsed;
        /**
         * Fallback left edge for emission (60dp), used when setBounds has not supplied a
         * rectangle.
         */
        private int leftX;
        private int midY;
        private Context context;

        /**
         * width is both the x every particle travels to and the mirror axis for non-mirrored
         * particles, and shift changes it.
         */
        private int width;
        private int height;
        /**
         * Shared between the worker thread, which adds, removes and moves entries, and draw. It
         * grows by particleCount on each produce and shrinks as particles end.
         */
        private CopyOnWriteArrayList<Particle> particles;
        private Bitmap[] bitmaps;
        private Matrix matrix;
        private Bitmap spotBitmap1;
        private Bitmap spotBitmap2;
        private boolean running;
        /**
         * Minimum lifetime in ms, to which each particle adds 0 to 199 ms.
         */
        public int baseDuration;
        private int particleCount = 5;
        private float[] lifeDurations = {1200, 1400, 1600};
        /**
         * Scale choices for bitmap index 0, while smallScales serves bitmap index 1.
         */
        private float[] scaleFactors = {0.7f, 0.8f, 0.9f,1.0f, 0.7f};
        private float[] smallScales = {0.6f, 0.7f, 0.8f, 0.7f};
        private Random random = new Random();
        private int maxRotation = 360;
        private RectF bounds;
        private Paint paint = new Paint();


        private T view;

        public BatterParticleAnimHelper(T view) {
            this.context = view.getContext();
            this.view = view;

        }


        /**
         * Creates the worker thread and its handler once, and later calls do nothing while thread
         * is set.
         */
        private void initThread(View view) {
            if (null == thread) {
                thread = new HandlerThread("BatterParticleAnimHelper");
                thread.start();

                handler = new ParticleHandler(view, thread.getLooper());

            }
        }

        public void startThread() {
            if (view != null) {
                initThread(view);
            }
        }



        private void initBitmaps() {
            spotBitmap1 = scaleBitmap(loadBitmap(R.drawable.live_kl_spot_1), 0.80f);
            spotBitmap2 = scaleBitmap(loadBitmap(R.drawable.live_kl_spot), 0.80f);
            bitmaps = new Bitmap[]{spotBitmap1, spotBitmap2};
            matrix = new Matrix();

            particles =  new CopyOnWriteArrayList<>();

            initParticles();
        }

        private void initParticles() {
            for (int i = 0; i < particleCount; i++) {
                Particle particle = new Particle();
                particles.add(particle);
            }
        }

        /**
         * Drops any pending produce request before sending one, so repeated calls close together
         * lead to a single emission.
         */
        public void scheduleProduce() {
            if (handler != null) {
                handler.removeMessages(MSG_PRODUCE);
                handler.obtainMessage(MSG_PRODUCE).sendToTarget();
            }
        }

        /**
         * Besides storing the size, this rebuilds the bitmaps and a fresh list of particleCount
         * particles, discarding any running ones, so the count is read at this call.
         */
        @Override
        public void setSize(int width, int height) {
            this.width = width;
            this.height = height;
            AppLog.logLiveCommon(TAG,"mWidth = " + this.width + ",mHeight = " + this.height);
            initBitmaps();
            // Default emission origin and a mid value in pixels, where leftX is overridden by
            // bounds in emitParticles.
            leftX = DensityUtils.dip2px(context,60f);
            midY = DensityUtils.dip2px(context,31f);
        }

        /**
         * Queues one update step on the worker thread. The elapsed value travels in arg1 and is
         * only stored, while movement uses each particle's own start time.
         */
        public void sendUpdate(int elapsed) {
            if (handler != null) {
                Message msg = handler.obtainMessage();
                msg.what = MSG_UPDATE;
                msg.arg1 = elapsed;

                handler.sendMessage(msg);
            }


        }

        public void setBounds(RectF rectF) {
            this.bounds = rectF;
        }

        public void resetTime() {
            elapsed = 0;
        }

        /**
         * Returns a scaled copy and recycles the source, so the bitmap passed in must not be used
         * afterwards.
         */
        private Bitmap scaleBitmap(Bitmap origin, float ratio) {
            Matrix matrix = new Matrix();
            matrix.setScale(ratio,ratio);
            Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(), matrix, true);
            origin.recycle();
            return newBM;
        }

        public void setParticleCount(int particleCount) {
            this.particleCount = particleCount;
        }

        @Override
        public void draw(Canvas canvas) {
            if (null == particles) return;
            if (particles.size() == 0) return;

            for (int i = 0; i < particles.size(); i++) {
                Particle particle = particles.get(i);
                // Particles at negative coordinates and inactive ones are not drawn.
                if (particle.x < 0 || particle.y < 0) continue;
                if (!particle.active) continue;

                // Saving and restoring per particle keeps each translate from adding onto the
                // next.
                int count = canvas.save();

                matrix.reset();
                matrix.setScale(particle.scale, particle.scale);

                // Alpha is shared paint state set before each bitmap, and emitParticles sets it
                // only for bitmap 0, so bitmap-1 particles keep whatever alpha their Particle
                // already holds.
                paint.setAlpha(particle.alpha);
                // Non-mirrored particles are positioned from the right edge
                if (particle.mirrored) {
                    // emitParticles always sets mirrored, so particles are drawn at their own x;
                    // with x=100 and width 500 this branch draws at 100, the other at 400.
                    canvas.translate(particle.x, particle.y);
                    canvas.drawBitmap(bitmaps[particle.imageIndex], matrix, paint);
                } else {
                    canvas.translate(width-particle.x, particle.y);
                    canvas.drawBitmap(bitmaps[particle.imageIndex], matrix, paint);
                }
                canvas.restoreToCount(count);

            }

        }

        public void deactivateAll() {
            if (particles == null) return;
            for (int i = 0; i < particles.size(); i++) {
                Particle particle = particles.get(i);
                if (particle.active) {
                    particle.active = false;
                }
            }
        }

        /**
         * Activates every inactive particle in the given list with a fresh random start, target,
         * scale and lifetime, and leaves active ones untouched.
         */
        public void emitParticles(CopyOnWriteArrayList<Particle> particles) {
            if (particles == null) return;
            if (particles.size() == 0) return;
            for (int i = 0; i < particles.size(); i++) {
                Particle particle = particles.get(i);
                if (particle.active) continue;

                particle.imageIndex = random.nextInt(2);
                final int leftX ;
                // The rectangle from setBounds wins over the 60dp default; for example
                // bounds.left=100 gives start x from 100 to 100+80dp-1.
                if (this.bounds != null) {
                    leftX = (int) this.bounds.left;
                } else {
                    leftX = this.leftX;
                }
                final int topY = DensityUtils.dip2px(context,15f);
                particle.x = leftX + random.nextInt(DensityUtils.dip2px(context,80f));
                // Start y runs from 15dp to just under 40dp, so the start lies in an 80dp by 25dp
                // box.
                particle.y = topY + randomInRange(0, DensityUtils.dip2px(context,25f));
                if (particle.imageIndex == 0) {
                    // Opacity from 185 to 254.
                    particle.alpha = random.nextInt(70) + 185;
                }
                particle.mirrored = true;
                // speed is the lifetime in ms that progress divides by: baseDuration 500 gives 500
                // to 699 ms.
                particle.speed = baseDuration + randomInRange(0, 200);
                // The index ranges over the table for the chosen bitmap, giving 5 choices from
                // scaleFactors and 4 from smallScales.
                int factorRandom = random.nextInt(particle.imageIndex == 0 ? scaleFactors.length : smallScales.length);
                particle.scale = particle.imageIndex == 0 ? scaleFactors[factorRandom] : smallScales[factorRandom];

                particle.startPoint = new PointF(particle.x, particle.y);
                particle.endPoint = randomEdgePoint(particle.x, particle.y);
                particle.startTime = SystemClock.uptimeMillis();
                particle.active = true;
            }
        }

        /**
         * The target always sits on the right edge (x = width). A start y below 24dp ends between
         * 0 and 20dp, above 31dp between 20 and 40dp, and from 24 to 31dp between 40 and 60dp.
         */
        private PointF randomEdgePoint(int x, int y) {
            PointF point = new PointF();
            point.x = width;
            int margin = DensityUtils.dip2px(context,24f);
            final int MID = DensityUtils.dip2px(context,31f);
            int topMargin = DensityUtils.dip2px(context,40f);
            if (y < margin) {
                point.y = randomInRange(0,DensityUtils.dip2px(context,20f));
            } else {
                if (y > MID) {
                    point.y = randomInRange(DensityUtils.dip2px(context,20f),DensityUtils.dip2px(context,40f));
                } else {
                    point.y = randomInRange(DensityUtils.dip2px(context,40f), DensityUtils.dip2px(context,60f));
                }

            }
            return point;
        }


        private void updateParticles(int elapsedTime) {
            if (null == particles) return;
            for (int i = 0; i < particles.size(); i++) {
                Particle particle = particles.get(i);
                if (!particle.active) continue;
                // Progress is time since emission over the lifetime: emitted 300 ms ago with speed
                // 600 gives 0.5, halfway along the line.
                float progress = (SystemClock.uptimeMillis() - particle.startTime) / particle.speed;

                // Finished or out-of-width particles are deactivated and also removed, so later
                // bursts rely on initParticles adding new objects.
                if (particle.x > width || particle.x < 0 || progress >= 1.0f) {
                    particle.active = false;
                    particles.remove(particle);
                    continue;
                }
                PointF location = linearPoint(progress,particle);
                particle.x = (int) location.x;
                particle.y = (int) location.y;
                if (particle.visible) {
                    particle.rotation = maxRotation * progress;
                }
                // Fade out during the last part of the lifetime
                if (progress >= 0.7f) {
                    // Each update after 70% progress lowers alpha by 16 down to 0, so from 255 it
                    // takes 16 updates and the fade speed depends on how often sendUpdate is
                    // called.
                    particle.alpha = Math.max(0, particle.alpha - 16);
                }
            }

            this.elapsed = elapsedTime;
        }

        /**
         * Quadratic Bezier through controlPoint: at time 0.5 the result is one quarter start, one
         * half control and one quarter end.
         */
        private PointF bezierPoint(float time, Particle particle) {
            PointF result = new PointF();
            result.x = (1 - time) * (1 - time) * particle.startPoint.x + 2 * time * (1 - time) * particle.controlPoint.x + time * time * particle.endPoint.x;
            result.y = (1 - time) * (1 - time) * particle.startPoint.y + 2 * time * (1 - time) * particle.controlPoint.y + time * time * particle.endPoint.y;
            return result;
        }

        /**
         * Straight-line interpolation: time 0 gives startPoint, 1 gives endPoint, and 0.25 a
         * quarter of the way.
         */
        private PointF linearPoint(float time, Particle particle) {
            PointF result = new PointF();
            result.x = particle.startPoint.x + (particle.endPoint.x - particle.startPoint.x) * time;
            result.y = particle.startPoint.y + (particle.endPoint.y - particle.startPoint.y) * time;
            return result;
        }

        private PointF randomRightPoint() {
            PointF point = new PointF();
            // x runs from width-5 to width-1 and y from 5 to height-6, and height must exceed 10
            // for nextInt to accept the bound.
            point.x = width - 5 + random.nextInt(5);
            point.y = 5 + random.nextInt(height - 10);
            return point;
        }

        private PointF randomLeftPoint(final int divisor) {
            PointF point = new PointF();
            // x is leftX plus a value in [leftX/2, width/3) plus 10, and y is a random value below
            // height divided by divisor.
            point.x = leftX + randomInRange(leftX/2, width / 3) +  10;
            point.y = random.nextInt(height) / divisor;
            return point;
        }

        /**
         * Stops drawing and drops queued produce and update messages, but leaves the worker thread
         * alive, since stopThread ends it.
         */
        @Override
        public void release() {
            deactivateAll();
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
            running = false;
        }

        /**
         * Returns a value in [min, max) whatever the argument order, and equal bounds return that
         * bound; (0, 200) yields 0 to 199.
         */
        private int randomInRange(int x, int y) {
            int max = Math.max(x, y);
            int min = Math.min(x, y);
            return min + (int) (Math.random() * (max - min));
        }

        /**
         * Returns null when decoding throws.
         */
        private Bitmap loadBitmap(int id) {
            Bitmap bitmap = null;
            try {
                bitmap = BitmapFactory.decodeResource(context.getResources(), id);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        public boolean isRunning() {
            return running;
        }

        public void setBaseDuration(int duration) {
            this.baseDuration = duration;
        }

        /**
         * Moves the right edge by i pixels, which shifts every later target x and the mirror axis
         * in draw.
         */
        public void shift(int i) {
            this.width += i;
        }

        /**
         * Quits the looper, but the thread field stays set, so initThread will not create a new
         * thread afterwards.
         */
        public void stopThread() {
            if (thread != null) {
                thread.quit();
            }
        }

        /**
         * Runs on the worker looper, where every particle change happens, and it requests redraws
         * with postInvalidate because it is not the UI thread.
         */
        private class ParticleHandler extends Handler {

            private WeakReference<View> viewRef;

            public ParticleHandler(View view, Looper looper) {
                super(looper);
                viewRef = new WeakReference<>(view);
            }

            @Override
            public void handleMessage(Message msg) {
                int what = msg.what;
                switch (what) {
                    case MSG_PRODUCE:
                        // Clears any duplicate produce request queued meanwhile.
                        removeMessages(MSG_PRODUCE);
                        // Adds particleCount new inactive particles before emitting, so each burst
                        // has fresh entries after earlier ones were removed.
                        initParticles();
                        emitParticles(particles);
                        AppLog.logLiveCommon("BatterParticleAnimHelper","produceParticleRandom.");
                        break;
                    case MSG_UPDATE:
                        int elapsed = msg.arg1;
                        updateParticles(elapsed);
                        View view = viewRef.get();
                        if (view != null) {
                            view.postInvalidate();
                        }
                        break;
                }
            }
        }
    }
