/*
 * Hosts a particle burst: the view builds a BatterParticleAnimHelper with a fixed 188x63dp area, a
 * 500 ms base lifetime and 6 particles per burst, and forwards its lifecycle to it. A caller
 * starts the worker thread with start, triggers a burst with restart, drives motion with repeated
 * update calls and ends it with stop. onDraw paints whatever the helper holds, and detaching from
 * the window drops queued messages and quits the thread.
 */
package com.solrino.room.gift.particle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.solrino.library.utils.density.DensityUtils;

public class BatterParticleView extends View {

    private final String TAG = BatterParticleView.class.getSimpleName();

    private BatterParticleAnimHelper animHelper;


    public BatterParticleView(Context context) {
        super(context);
        init();
    }

    public BatterParticleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BatterParticleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (animHelper != null) {
            animHelper.draw(canvas);
        }
    }


    private void init() {
        initHelper();

    }



    private void initHelper() {
        animHelper = new BatterParticleAnimHelper(this);
        // The size is fixed in dp rather than taken from the measured view, so this width sets
        // where every particle ends.
        animHelper.setSize(DensityUtils.dip2px(getContext(),188f), DensityUtils.dip2px(getContext(),63f));
        animHelper.setBaseDuration(500);
        // Applies from the next produce, since the list built in setSize above used the default of
        // 5.
        animHelper.setParticleCount(6);


    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animHelper != null) {
            // Messages are cleared first, then the thread is quit.
            animHelper.release();
        }
        if (animHelper != null) {
            animHelper.stopThread();
        }
    }

    public void restart() {
        if (animHelper != null) {
            animHelper.resetTime();
            animHelper.scheduleProduce();
        }
    }

    public void reset() {
        animHelper.resetTime();
    }

    public void start() {
        if (animHelper != null) {
            animHelper.startThread();
        }
    }

    /**
     * Ends the current burst: every particle goes inactive, the worker thread stays for the next
     * start.
     */
    public void stop() {
        if (animHelper != null) {
            animHelper.deactivateAll();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Emission starts a quarter of the way in: a 400px wide view gives bounds.left 100.
        int left = w/4;
        RectF rect = new RectF(left,0,w,h);
        if (animHelper != null) {
            animHelper.setBounds(rect);
        }
    }

    public void update(int elapsed) {
        if (animHelper != null) {
            animHelper.sendUpdate(elapsed);
        }
    }

    public void offset(int offset) {
        if (animHelper != null) {
            // Widens or narrows the helper's width by offset pixels.
            animHelper.shift(offset);
        }
    }
}
