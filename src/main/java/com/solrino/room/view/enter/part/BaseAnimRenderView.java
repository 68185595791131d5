/*
 * Base view for particle-style entrance effects. The constructor computes itemSize and then calls
 * the subclass's initItems to fill the shared items list. onSizeChanged passes the view size to
 * every item, and onDraw hands the canvas to the subclass's drawItems. startAnimation resets each
 * item and posts frameRunnable, which invalidates and reposts itself every getFrameTime()
 * milliseconds until stopAnimation removes it; detaching from the window also stops it.
 */
package com.solrino.room.view.enter.part;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.solrino.library.utils.density.DensityUtils;
import com.solrino.weakhandler.WeakHandler;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAnimRenderView extends View {
    /**
     * Delay in milliseconds between frames; 30 gives roughly 33 redraws per second.
     */
    public static final int DEFAULT_FRAME_TIME = 30;
    private boolean running;

    private WeakHandler frameScheduler = new WeakHandler();

    // Redraws the view and schedules the next frame
    Runnable frameRunnable = new Runnable() {
        @Override
        public void run() {
            invalidate();
            if (frameScheduler != null) {
                frameScheduler.postDelayed(frameRunnable, getFrameTime());
            }
        }
    };

    protected final List<ParticleSystem> items;
    protected final int itemSize;

    public BaseAnimRenderView(Context context) {
        this(context, null);
    }

    public BaseAnimRenderView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public BaseAnimRenderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Computed before initItems so subclasses can size their particle systems from itemSize;
        // since initItems runs inside this constructor, subclass field initializers have not run
        // yet when it is called.
        itemSize = computeItemSize(context);
        items = new ArrayList<>();

        initItems();
    }

    protected abstract void initItems();

    protected int computeItemSize(Context context) {
        return DensityUtils.dpToPx(context, 34f);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        final int size = items.size();
        for (int i = 0; i < size; i++) {
            items.get(i).setViewSize(w, h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawItems(canvas);
    }

    protected abstract void drawItems(Canvas canvas);

    protected int getFrameTime() {
        return DEFAULT_FRAME_TIME;
    }

    public void stopAnimation() {
        running = false;
        if(frameScheduler != null){
            frameScheduler.removeCallbacks(frameRunnable);
        }

    }

    public void startAnimation() {
        // Every item is reset before the loop is posted, so a stop followed by a start replays the
        // effect from the beginning rather than resuming it.
        final int size = items.size();
        for (int i = 0; i < size; i++) {
            items.get(i).resetAll();
        }
        running = true;
        if(frameScheduler!=null){
            frameScheduler.post(frameRunnable);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        stopAnimation();

    }

    /**
     * Once this runs, frameScheduler is null, so a later startAnimation only resets the now-empty
     * items and posts nothing.
     */
    public void release() {
        stopAnimation();
        frameScheduler = null;
        frameRunnable = null;
        if (items != null) {
            items.clear();
        }
    }

}
