/*
 * Draws a radar for the matching screen as two faint rings with a rotating gradient disc on top.
 * start posts a self-rescheduling runnable that advances the angle by a fixed step each frame and
 * redraws, until stop or detaching from the window ends it. onDraw rotates the canvas by the
 * current angle before drawing the gradient disc, so the sweep turns while the rings stay still.
 * The gradient shader is rebuilt whenever the view size changes, because its centre depends on
 * that size.
 */
package com.solrino.room.soundmatch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

/**
 * 匹配中的雷达扫描：start后扫描线持续旋转，stop后停止.
 */
public class RadarView extends View {

    /**
     * 16 ms per frame is about 60 frames a second; at 3 degrees per frame a full turn takes 120
     * frames, about 1.9 seconds.
     */
    private static final long FRAME_MS = 16L;
    private static final float DEGREES_PER_FRAME = 3f;

    private final Paint sweepPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float angle;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            // The modulo keeps the angle within 0 to 360; for example, 358 plus 3 becomes 1.
            angle = (angle + DEGREES_PER_FRAME) % 360f;
            invalidate();
            postDelayed(this, FRAME_MS);
        }
    };

    public RadarView(Context context) {
        this(context, null);
    }

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(0x33FFFFFF);
        ringPaint.setStrokeWidth(2f);
    }

    public void start() {
        // Guards against posting a second tick chain, which would make the sweep turn twice as
        // fast.
        if (running) {
            return;
        }
        running = true;
        post(tick);
    }

    public void stop() {
        running = false;
        // Removing the queued tick stops it at once; the running flag alone would still let one
        // pending tick run and return.
        removeCallbacks(tick);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A SweepGradient is fixed to the centre it was created with, so it is rebuilt here for
        // every new size.
        sweepPaint.setShader(new SweepGradient(w / 2f, h / 2f, Color.TRANSPARENT, 0x99FFFFFF));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(cx, cy);
        // Skips drawing while the view has no size yet.
        if (radius <= 0) {
            return;
        }
        canvas.drawCircle(cx, cy, radius / 2f, ringPaint);
        // The ring stroke is 2px, half of it outside the path, so the outer ring is drawn at
        // radius minus 1 to stay within the view bounds.
        canvas.drawCircle(cx, cy, radius - 1f, ringPaint);
        canvas.save();
        // Rotating the canvas turns the sweep gradient with it; save and restore keep that
        // rotation from affecting later drawing.
        canvas.rotate(angle, cx, cy);
        canvas.drawCircle(cx, cy, radius, sweepPaint);
        canvas.restore();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stopping on detach ends the repost loop, so the view does not keep scheduling redraws
        // while it is off screen.
        stop();
    }
}
