/*
 * Bubble subclass whose override of a reports a touch as inside only when its raw screen
 * coordinates fall strictly within a rectangle.
 */
package com.solrino.room.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.xujiaji.happybubble.b_2;

public class InsideTouchBubble extends b_2 {
    public InsideTouchBubble(Context context) {
        super(context);
    }

    @Override
    public boolean a(MotionEvent ev, View targetView) {

        int x = (int) ev.getRawX();
        int y = (int) ev.getRawY();

        // The bounds are exclusive on both edges, so a touch exactly on the border counts as
        // outside.
        boolean widthIn = x > b[0] && x < b[0] + a.getWidth();
        boolean heightIn = y > b[1] && y < b[1] + a.getHeight();
        return (widthIn && heightIn);
    }
}
