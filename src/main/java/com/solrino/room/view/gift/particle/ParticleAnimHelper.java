/*
 * Runs a particle effect for a host view on a private worker thread. setSize loads and pre-scales
 * two spot bitmaps and fills a pool of inactive particles. emitAtPoints or a produce message arms
 * particles with a start position, scale and path, and update messages move every active particle
 * sideways, rotate it and set its alpha. start creates the worker, so update requests made before
 * it are dropped; each update posts an invalidate so the host view calls draw on its own thread.
 * The list is a CopyOnWriteArrayList so draw can iterate while the worker changes particle fields
 * or emitAtPoints swaps entries.
 */
package com.solrino.room.view.gift.particle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;

import com.solrino.base.log.AppLog;
import com.solrino.library.utils.density.DensityUtils;
import com.solrino.room.R;
import com.solrino.room.view.gift.particle.state.Particle;

import java.lang.ref.WeakReference;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

public class ParticleAnimHelper<T extends View> implements ParticleAnim {

    /**
     * Message code handled by re-arming inactive pool particles through recycleParticles.
     */
    public static final int MSG_PRODUCE_PARTICLE = 101;

    /**
     * Message code for a position update: the handler applies arg1 as the alpha and arg2 as the
     * absolute horizontal offset.
     */
    public static final int MSG_UPDATE_PARTICLE = 102;

    private final String tag = "ParticleAnimHelper";

    private CopyOnWriteArrayList<Particle> particles;
    /**
     * Pool size read by initResources, so a value set through setMaxParticles only takes effect on
     * the next setSize.
     */
    private int maxParticles = 5;

    private float[] particleSpeeds = {1200f, 1400f, 1600f};
    /**
     * Scale choices for image 0 in recycleParticles, with altScales used for image 1; emitAtPoints
     * cycles through this array alone.
     */
    private float[] scales = {0.6f, 0.9f, 0.7f, 0.7f, 0.6f};
    private float[] altScales = {0.6f, 0.7f, 0.8f};

    /**
     * Left edge where recycled particles start and the base x for control points; setSize resets
     * it to 0.
     */
    private int startX;

    /**
     * Offset seen by the previous update, so each update moves particles by the difference rather
     * than the absolute offset.
     */
    private int lastOffset;

    private int width, height;

    private boolean running;

    private Random random = new Random();
    private Matrix matrix;
    private Paint paint = new Paint();

    /**
     * Upper bound on particles re-armed by one produce message.
     */
    private final int maxPerFrame = 6;
    private final int maxAlpha = 255;

    private Bitmap spotBitmap1;
    private Bitmap spotBitmap2;

    private Bitmap[] bitmaps;

    private T view;

    private Context context;

    private ParticleHandler handler;
    private HandlerThread handlerThread;

    private int fullRotation = 360;

    /**
     * Speed copied into every particle created by emitAtPoints.
     */
    public int baseSpeed;

    /**
     * Left shift in pixels, 31dp converted by setSize, subtracted from each emitted point's x.
     */
    private int offsetX;

    public ParticleAnimHelper(T view) {
        context = view.getContext();
        this.view = view;
    }

    /**
     * Creates the worker and its handler only once; later calls, even after quitThread, find the
     * field set and create nothing.
     */
    private void startHandlerThread(View view) {
        if (handlerThread == null) {
            handlerThread = new HandlerThread(tag);
            handlerThread.start();
            handler = new ParticleHandler(view, handlerThread.getLooper());
        }
    }

    /**
     * Bitmaps at index 0 and 1 match the two imageIndex values particles pick; each original is
     * recycled after scaling. The pool starts inactive, so draw skips it until particles are
     * armed.
     */
    private void initResources() {
        spotBitmap1 = scaleBitmap(decodeBitmap(R.drawable.live_kl_spot_1), 0.6f);
        spotBitmap2 = scaleBitmap(decodeBitmap(R.drawable.live_kl_spot), 0.8f);

        bitmaps = new Bitmap[]{spotBitmap1, spotBitmap2};
        matrix = new Matrix();

        particles = new CopyOnWriteArrayList<>();
        for (int i = 0; i < maxParticles; i++) {
            Particle particle = new Particle();
            particles.add(particle);
        }
    }

    /**
     * Replaces the whole list with one active particle per point, heading straight right at the
     * same y. For example, with offsetX 93 px a point at (300, 120) gives a particle at x 207, y
     * 120. Null or empty input keeps the current particles; setSize must have run, since it
     * creates the list.
     */
    public void emitAtPoints(PointF[] points) {
        if (null == points || points.length <= 0) {
            return;
        }

        particles.clear();
        for (int i = 0; i < points.length; i++) {
            Particle particle = new Particle();
            particle.imageIndex = random.nextInt(2);
            particle.x = (int) points[i].x - offsetX;
            particle.y = (int) points[i].y;
            particle.alpha = 255;
            particle.mirrored = true;
            particle.curved = false;
            particle.speed = baseSpeed;
            // scales has five entries, so the index wraps around for more than five points.
            particle.scale = scales[i % scales.length];
            // curved was just set to false, so only the straight branch runs here.
            if (particle.curved) {
                particle.startPoint = new PointF(particle.x, particle.y);
                particle.endPoint = randomEdgePoint();
                particle.controlPoint = controlPoint(2);
            } else {
                particle.startPoint = new PointF(particle.x, particle.y);
                particle.endPoint = new PointF(width, particle.y);
            }
            particle.startTime = SystemClock.uptimeMillis();
            particle.active = true;
            particles.add(particle);
        }
    }

    /**
     * Must run before draw, emitAtPoints or updates, because it creates the bitmaps, matrix and
     * list they use; calling it again decodes fresh bitmaps and replaces the pool.
     */
    @Override
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        AppLog.logLiveCommon(tag, "init mWidth = " + this.width + ",mHeight = " + this.height);
        initResources();

        startX = 0;
        offsetX = DensityUtils.dp2px(context, 31.0f);
    }

    /**
     * Queues an update that uses full alpha (255) and the given absolute offset.
     */
    public void scheduleAlphaUpdate(int alpha, int offset) {
        if (handler != null) {
            Message message = handler.obtainMessage();
            message.what = MSG_UPDATE_PARTICLE;
            message.arg1 = maxAlpha;
            message.arg2 = offset;
            handler.sendMessage(message);
        }
    }

    /**
     * Queues an update whose alpha is the first argument truncated to int and whose offset is
     * lastOffset plus the second argument. With lastOffset still 40 when it is handled and a
     * second argument of 10, particles move 10 px.
     */
    public void scheduleOffsetUpdate(float offset, int alpha) {
        if (handler != null) {
            Message message = handler.obtainMessage();
            message.what = MSG_UPDATE_PARTICLE;
            message.arg1 = (int) offset;
            message.arg2 = lastOffset + alpha;
            handler.sendMessage(message);
        }
    }

    /**
     * Zeroes the offset baseline and drops pending updates, so the next update applies its full
     * offset as the first move.
     */
    public void reset() {
        lastOffset = 0;
        if (handler != null && handler.hasMessages(MSG_UPDATE_PARTICLE)) {
            handler.removeMessages(MSG_UPDATE_PARTICLE);
        }
    }

    /**
     * Returns a filtered, scaled copy and recycles the input, so callers must not use the passed
     * bitmap afterwards.
     */
    private Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        Bitmap scaledBmp = Bitmap.createBitmap(bitmap, 0, 0
                , bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        bitmap.recycle();
        return scaledBmp;
    }

    public void setMaxParticles(int max) {
        maxParticles = max;
    }

    /**
     * Only starts the worker; it neither emits particles nor sets running.
     */
    public void start() {
        if (null != view) {
            startHandlerThread(view);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (particles == null || particles.size() == 0) {
            return;
        }
        for (int i = 0; i < particles.size(); i++) {
            Particle p = particles.get(i);

            // Particles with negative x stay hidden, so ones pushed left by offsetX appear only
            // once updates bring x to 0 or more.
            if (p.x < 0 || p.y < 0 || !p.active) {
                continue;
            }
            // Save and restore keep each particle's translate from shifting the next one.
            final int sc = canvas.save();
            matrix.reset();
            matrix.setScale(p.scale, p.scale);
            // postRotate keeps the scale set just above; the pivot uses the scaled size.
            matrix.postRotate(p.rotation,
                    bitmaps[p.imageIndex].getWidth() * p.scale / 2f,
                    bitmaps[p.imageIndex].getHeight() * p.scale / 2f);

            paint.setAlpha(p.alpha);
            // Mirrored particles draw at (x, y); others at (width − x, y), so they move right to
            // left as x grows.
            if (p.mirrored) {
                canvas.translate(p.x, p.y);
                canvas.drawBitmap(bitmaps[p.imageIndex], matrix, paint);
            } else {
                canvas.translate(width - p.x, p.y);
                canvas.drawBitmap(bitmaps[p.imageIndex], matrix, paint);
            }

            canvas.restoreToCount(sc);
        }
    }

    public void deactivateAll() {
        if (particles == null) {
            return;
        }
        for (int i = 0; i < particles.size(); i++) {
            Particle p = particles.get(i);
            if (p.active) {
                p.active = false;
            }
        }
    }

    /**
     * Re-arms up to maxPerFrame inactive particles at the left edge with a random row, image,
     * side, path shape, speed and scale, leaving active ones alone. height must be positive for
     * nextInt, so setSize must have run.
     */
    public void recycleParticles(CopyOnWriteArrayList<Particle> particles) {
        if (particles == null || particles.size() == 0) {
            return;
        }
        if (particles == null || particles.size() == 0) {
            return;
        }
        int gen = 0;
        for (int i = 0; i < particles.size(); i++) {
            Particle p = particles.get(i);
            if (p.active) {
                continue;
            }
            p.imageIndex = random.nextInt(2);
            p.x = startX;
            p.y = random.nextInt(height);
            // Only image 0 gets a fresh alpha, from 70 to 254; image 1 keeps the alpha the
            // particle last had.
            if (p.imageIndex == 0) {
                p.alpha = random.nextInt(255 - 70) + 70;
            }
            p.mirrored = random.nextBoolean();
            p.curved = random.nextBoolean();
            p.speed = particleSpeeds[random.nextInt(particleSpeeds.length)];
            // Index and array are chosen from the same imageIndex, since the two scale arrays
            // differ in length.
            int s = random.nextInt(p.imageIndex == 0 ? scales.length : altScales.length);
            p.scale = p.imageIndex == 0 ? scales[s] : altScales[s];
            if (p.curved) {
                p.startPoint = new PointF(p.x, p.y);
                p.endPoint = randomEdgePoint();
                p.controlPoint = controlPoint(2);
            } else {
                p.startPoint = new PointF(p.x, p.y);
                p.endPoint = new PointF(width, p.y);
            }
            p.startTime = SystemClock.uptimeMillis();
            p.active = true;
            gen++;
            if (gen >= maxPerFrame) {
                break;
            }
        }


    }

    /**
     * Moves each active particle by the offset change, sets rotation proportional to offset across
     * width and applies the alpha; a particle already past width is deactivated instead. Example:
     * width 1000, lastOffset 200, offset 250 adds 50 to x and sets rotation to 90 degrees.
     */
    private void updatePositions(int alpha, int offset) {
        if (particles == null) {
            return;
        }
        for (int i = 0; i < particles.size(); i++) {
            Particle p = particles.get(i);
            if (p.active) {
                if (p.x > width) {
                    p.active = false;
                    continue;
                }
                p.x += offset - lastOffset;
                p.rotation = (float) offset / width * fullRotation;
                p.alpha = alpha;
            }
        }
        // Stored after the loop so every particle in one pass uses the same baseline.
        lastOffset = offset;
    }

    /**
     * Quadratic Bézier: (1−t)²·start + 2t(1−t)·control + t²·end, giving the start point at t 0 and
     * the end point at t 1.
     */
    private PointF bezierPoint(float t, Particle p) {
        PointF point = new PointF();
        float u = 1 - t;
        float tt = t * t;
        float uu = u * u;

        point.x = uu * p.startPoint.x;
        point.x += 2 * t * u * p.controlPoint.x;
        point.x += tt * p.endPoint.x;

        point.y = uu * p.startPoint.y;
        point.y += 2 * t * u * p.controlPoint.y;
        point.y += tt * p.endPoint.y;
        return point;
    }

    /**
     * Straight-line interpolation: t 0 gives startPoint, t 1 gives endPoint.
     */
    private PointF linearPoint(float t, Particle p) {
        PointF point = new PointF();
        point.x = p.startPoint.x + (p.endPoint.x - p.startPoint.x) * t;
        point.y = p.startPoint.y + (p.endPoint.y - p.startPoint.y) * t;
        return point;
    }

    /**
     * x lands in the last 5 px before width and y at least 5 px from top and bottom; height must
     * exceed 10 or nextInt throws.
     */
    private PointF randomEdgePoint() {
        PointF p = new PointF();
        p.x = (width - 5) + random.nextInt(5);
        p.y = 5 + random.nextInt(height - 10);
        return p;
    }

    /**
     * With startX 0 and width 900, x falls between 10 and 310; dividing a random row by ydiv 2
     * keeps y in the upper half.
     */
    private PointF controlPoint(int ydiv) {
        PointF p = new PointF();
        int p1x = startX;
        p.x = p1x + randomBetween(p1x / 2, width / 3) + 10;
        p.y = random.nextInt(height) / ydiv;
        return p;
    }

    /**
     * Deactivates particles and clears pending work, but leaves the thread alive until quitThread.
     */
    @Override
    public void release() {
        deactivateAll();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            running = false;
        }
    }

    public void quitThread() {
        if (handlerThread != null) {
            handlerThread.quit();
        }
    }

    /**
     * Accepts bounds in either order; ceil lifts the result above min unless Math.random returns
     * exactly 0, giving min to max inclusive.
     */
    private int randomBetween(int min, int max) {
        int rndmax = Math.max(min, max);
        int rndmin = Math.min(min, max);
        return (int) (rndmin + Math.ceil(Math.random() * (rndmax - rndmin)));
    }

    /**
     * Returns null if decoding throws.
     */
    private Bitmap decodeBitmap(int resId) {
        Bitmap resizedBitmap = null;
        try {
            resizedBitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resizedBitmap;
    }


    /**
     * Runs on the worker looper; it holds the view weakly so queued messages do not keep it alive,
     * and uses postInvalidate because it is off the main thread.
     */
    private class ParticleHandler extends Handler {

        private WeakReference<View> viewRef;

        public ParticleHandler(View view, Looper looper) {
            super(looper);
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PRODUCE_PARTICLE:
                    // Collapses further queued produce requests into this one pass.
                    removeMessages(MSG_PRODUCE_PARTICLE);
                    recycleParticles(particles);
                    AppLog.logLiveCommon(tag, "produceParticle.");
                    break;
                case MSG_UPDATE_PARTICLE:
                    int alpha = msg.arg1;
                    int offset = msg.arg2;
                    updatePositions(alpha, offset);
                    View view = viewRef.get();
                    if (view != null) {
                        view.postInvalidate();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public boolean isRunning() {
        return running;
    }

    public void setBaseSpeed(int speed) {
        this.baseSpeed = speed;
    }
}
