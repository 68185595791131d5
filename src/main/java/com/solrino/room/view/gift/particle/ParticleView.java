/*
 * Hands all particle work to a ParticleAnimHelper that each constructor creates. The helper is set
 * to a 270 x 40 dp area, a base speed equal to the sum of the bubble's show and hide durations,
 * five particles at most, and the fixed anchor points. onDraw passes the canvas to the helper. The
 * public methods forward the bubble's position and alpha values to it, and detaching from the
 * window releases the helper and quits its thread.
 */
package com.solrino.room.view.gift.particle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import com.solrino.library.utils.density.DensityUtils;
import com.solrino.room.view.gift.GiftBubbleAnimator;

public class ParticleView extends View {

    private PointF[] anchorPoints = {
            new PointF(-15, 15),
            new PointF(5, 10),
            new PointF(-10, 40),
            new PointF(-30, 85),
            new PointF(-15, 75)
    };

    private ParticleAnimHelper system;

    public ParticleView(Context context) {
        super(context);
        init();
    }

    public ParticleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ParticleView(Context context, AttributeSet attrs, int defStyleAttr) {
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

        if (system != null) {
            system.draw(canvas);
        }
    }

    private void init() {
        initSystem();
    }

    private void initSystem() {
        system = new ParticleAnimHelper(this);
        system.setSize(DensityUtils.dpToPx(getContext(),270),DensityUtils.dpToPx(getContext(),40));
        // The static durations are read only once, here, so changing them later does not affect a
        // view that already exists. With the defaults the value is 300 + 300 = 600.
        system.setBaseSpeed(GiftBubbleAnimator.showDuration + GiftBubbleAnimator.hideDuration);
        system.setMaxParticles(5);
        system.emitAtPoints(anchorPoints);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // release runs before quitThread, and each call has its own null check.
        if (system != null)
            system.release();
        if (system != null)
            system.quitThread();
    }

    public void pause(){
        if (system != null)
        system.start();
    }

    public void updateAlpha(float alpha, int offset){
        // No null check is needed here, since every constructor assigns system.
        system.scheduleOffsetUpdate(alpha,offset);
    }

    public void clear(){
        // After the reset, the same anchor points are emitted again, so clear restarts the
        // particles from their fixed positions.
        system.reset();
        system.emitAtPoints(anchorPoints);
    }

    public void updatePosition(int currentX, int offset) {
        if (system != null)
        system.scheduleAlphaUpdate(currentX,offset);
    }

    public void onShow() {
    }
}
