/*
 * Draws concentric circles that grow from initialRadius to half the view's width while fading from
 * maxAlpha to minAlpha, each starting rippleInterval after the one before. A Handler on the main
 * looper runs the loop. A start message shows the view and resets the ripples. Each update message
 * invalidates the view and schedules the next update frameInterval later, and onDraw paints each
 * ripple and advances it one frame. Stopping only clears running, so ripples finish their current
 * pass, and the first update after all of them reach frameCount hides the view.
 */
package com.solrino.room.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;

import com.solrino.library.utils.density.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class SoundRippleView extends View {

    private Handler handler;
    private Paint paint;

    /**
     * Radius every ripple starts from, in pixels; init sets it to 25dp through DensityUtils.
     */
    private float initialRadius;

    /**
     * Set by a successful tryStart and cleared by stop, setPaused(false) or detach; while it is
     * true, a ripple that reaches frameCount wraps to frame 0 instead of stopping.
     */
    private boolean running;
    private int centerX;
    private int centerY;

    /**
     * Frames per ripple pass, duration / frameInterval; with the defaults 1600 / 50 = 32 frames.
     */
    private int frameCount;

    /**
     * maxAlpha - minAlpha, 200 with the defaults; alpha() scales it by the interpolated progress.
     */
    private int alphaRange;

    private Interpolator interpolator;
    private List<Ripple> ripples;

    /**
     * These are final with constant initializers, so they count as compile-time constants, which
     * lets handleMessage use them as case labels.
     */
    private final int messageStart = 0;
    private final int messageUpdate = 1;
    private final int messageStop = 2;

    private long duration = 1600;
    private int frameInterval = 50;
    private int rippleCount = 2;
    /**
     * Delay between ripple starts, 1600 / 2 = 800 ms by default, which init turns into a frame
     * offset. It is computed once, so setDuration does not change it.
     */
    private long rippleInterval = duration / rippleCount;
    private int maxAlpha = 200;
    private int minAlpha = 0;
    private boolean paused = false;

    public SoundRippleView(Context context) {
        this(context, null);
    }

    public SoundRippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Bound to the main looper, so handleMessage runs on the UI thread, where invalidate and
        // setVisibility may be called.
        handler=new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what){
                    case messageStart:
                        // tryStart fails when already running or paused, so a repeated start
                        // neither resets the ripples nor begins a second update chain.
                        if (tryStart()) {
                            setVisibility(View.VISIBLE);
                            resetRipples();
                            invalidate();
                            handler.sendEmptyMessage(messageUpdate);
                        }
                        break;
                    case messageUpdate:
                        // The view counts as idle only after running was cleared and every ripple
                        // reached frameCount; it is hidden and the chain ends because no further
                        // update is sent.
                        if (isIdle()) {
                            setVisibility(View.GONE);
                        } else {
                            invalidate();
                            if(!paused){
                                // Dropping any queued update before scheduling keeps a single
                                // pending update, so there is one redraw per frameInterval.
                                handler.removeMessages(messageUpdate);
                                handler.sendEmptyMessageDelayed(messageUpdate,frameInterval);
                            }
                        }
                        break;
                    case messageStop:
                        if (running) {
                            running = false;
                        }
                        break;
                }
            }
        };

        init(context);
    }

    /**
     * Uses &= over every ripple instead of returning early; an empty list counts as finished.
     */
    private boolean isIdle() {
        if (!running) {
            boolean end = true;
            for (Ripple ripple : ripples) {
                end &= ripple.isFinished();
            }
            if (end) {
                return true;
            }
        }
        return false;
    }

    private void init(Context context) {
        ripples = new ArrayList<>();
        interpolator = new PathInterpolator(0.25f, 0.1f, 0.25f, 1f);

        setInitialRadius(DensityUtils.dip2px(context, 25));

        // With the defaults, frameCount is 32 and rippleStartFrame is 800 / 50 = 16, so the
        // ripples start at frames 0 and -16. The second one draws at initialRadius with full alpha
        // for 16 frames, then trails the first by half a pass.
        frameCount = (int) (duration / frameInterval);
        int rippleStartFrame = (int) (rippleInterval / frameInterval);
        for (int i = 0; i < rippleCount; i++) {
            Ripple ripple = new Ripple(-i * rippleStartFrame);
            ripples.add(ripple);
        }
        alphaRange = maxAlpha - minAlpha;
        paint=new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(50);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        centerX = w / 2;
        centerY = h / 2;
    }

    /**
     * Each draw paints a ripple and then advances it one frame, so frames move per redraw, not per
     * handler tick, and any extra invalidate also moves them on. Nothing is drawn while paused.
     */
    @Override
    protected void onDraw(Canvas canvas) {
            if(paused){
                return;
            }
            for (int i = 0; i < ripples.size(); i++) {
                Ripple ripple = ripples.get(i);
                paint.setAlpha(ripple.alpha());
                canvas.drawCircle(centerX, centerY, ripple.radius(), paint);
                ripple.advance();
            }

    }

    public void start() {
        if(handler!=null){
            handler.sendEmptyMessage(messageStart);
        }

    }

    public void stop() {
        if(handler!=null){
            handler.sendEmptyMessage(messageStop);
        }

    }

    /**
     * Pausing drops every queued message, which ends the loop, and rewinds the ripples to their
     * start frames. Resuming restarts only if running is set: it is cleared first so that
     * tryStart, when the start message is handled, succeeds.
     */
    public void setPaused(boolean paused) {
        if(handler==null){
            return;
        }
        this.paused = paused;
        if (this.paused)
        {
            handler.removeCallbacksAndMessages(null);
            resetRipples();
        } else if (running) {
            running = false;
            handler.sendEmptyMessage(messageStart);
        }
    }

    public void setInterpolator(Interpolator interpolator) {
        if (interpolator == null) {
            this.interpolator = new LinearInterpolator();
        } else {
            this.interpolator = interpolator;
        }
    }

    /**
     * Only frameCount is recomputed, e.g. 1000 / 50 = 20; the ripples keep the start offsets init
     * gave them.
     */
    public void setDuration(long duration) {
        this.duration = duration;
        frameCount = (int) (duration / frameInterval);
    }

    public void setInitialRadius(float radius) {
        initialRadius = radius;
    }



    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        running = false;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            // Queued messages are dropped, and start, stop and setPaused still work after reattach.
        }
    }

    private class Ripple {
        private int frame;
        private int startFrame;

        Ripple(int startFrame) {
            this.frame = startFrame;
            this.startFrame = startFrame;
        }

        /**
         * Clamps frame / frameCount into [0, 1]. The negated test also maps NaN, from 0 / 0 when
         * frameCount is 0, to 0. Frame 8 of 32 gives 0.25; frame -5 gives 0.
         */
        private float progress() {
            float result = frame / (float) frameCount;
            if (!(result > 0.0f)) {
                result = 0.0f;
            }
            if (result > 1.0f) {
                result = 1.0f;
            }
            return result;
        }

        /**
         * 半径
         */
        public float radius() {
            float fraction = interpolator.getInterpolation(progress());
            // At fraction 1 the radius equals centerX, half the width, so the widest circle
            // reaches the left and right edges. With initialRadius 75, centerX 540 and fraction
            // 0.5 this gives 75 + 465 × 0.5 = 307.5.
            return initialRadius + (centerX - initialRadius) * fraction;
        }

        /**
         * 透明度
         */
        public int alpha() {
            float fraction = interpolator.getInterpolation(progress());
            // With the defaults the alpha falls from 200 at fraction 0 to 0 at fraction 1;
            // fraction 0.25 gives 200 - 50 = 150.
            return maxAlpha - (int) (alphaRange * fraction);
        }


        /**
         * Below frameCount the ripple steps forward. At frameCount it wraps to 0 only while
         * running; otherwise it stays finished, which isIdle waits for.
         */
        public void advance() {
            if (frame >= frameCount) {
                if (running) {
                    frame = 0;
                }
            } else {
                frame++;
            }
        }

        /**
         * Restores the staggered start offset, not frame 0.
         */
        public void reset() {
            frame = startFrame;
        }

        public boolean isFinished() {
            return frame >= frameCount;
        }
    }

    /**
     * running is set even when paused and false is returned, so a later setPaused(false) sees it
     * and restarts. On success, pending updates are dropped so the update the caller sends starts
     * the only chain.
     */
    public boolean tryStart(){
        if (running) {
            return false;
        }
        running = true;
        if(paused){
            return false;
        }
        if(handler!=null){
            handler.removeMessages(messageUpdate);
            return true;
        }
        return true;
    }

    private void resetRipples() {
        for (Ripple ripple : ripples) {
            ripple.reset();
        }
    }
}
