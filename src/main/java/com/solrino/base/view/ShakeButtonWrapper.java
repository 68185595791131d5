/*
 * Starts a rotation wobble from performClick, then lets the normal click handling run.
 */
package com.solrino.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.CycleInterpolator;
import android.widget.FrameLayout;

/**
 * Wraps a button and shakes it briefly when it is pressed (the feed/tip button).
 */
public class ShakeButtonWrapper extends FrameLayout {

    public ShakeButtonWrapper(Context context) {
        super(context);
    }

    public ShakeButtonWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean performClick() {
        setRotation(0f);
        // CycleInterpolator(2) makes the 400 ms move toward 8 degrees swing back and forth twice,
        // ending where the cycle ends, at the starting rotation.
        animate().rotation(8f).setDuration(400).setInterpolator(new CycleInterpolator(2)).withStartAction(new Runnable() {
            @Override
            public void run() {
                setRotation(8f);
            }
        }).start();
        return super.performClick();
    }
}
