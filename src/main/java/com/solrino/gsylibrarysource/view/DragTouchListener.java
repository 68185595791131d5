/*
 * Lets the user drag a video player view by rewriting its FrameLayout left and top margins from
 * raw screen coordinates, clamped to 0..maxX and 0..maxY. The target's layout params must be
 * FrameLayout.LayoutParams because they are cast on every event. On release, a move of 5 px or
 * more is consumed so the drag is not also taken as a click.
 */
package com.solrino.gsylibrarysource.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.solrino.gsylibrarysource.video.base.GSYBaseVideoPlayer;

public class DragTouchListener implements View.OnTouchListener {
    private int maxX, maxY;
    private GSYBaseVideoPlayer targetView;
    private int downX, downY;
    private int offsetX, offsetY;

    public DragTouchListener(GSYBaseVideoPlayer view, int maxX, int maxY) {
        this.maxX = maxX;
        this.maxY = maxY;
        targetView = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int currentX = (int) event.getRawX();
        int currentY = (int) event.getRawY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                downX = currentX;
                downY = currentY;
                FrameLayout.LayoutParams downLayoutParams = (FrameLayout.LayoutParams) targetView.getLayoutParams();
                // The offset is the finger's distance from the view's margin corner, which keeps
                // the grab point under the finger. For example, a down at raw x 300 with
                // leftMargin 100 gives offsetX 200, and moving to 350 sets leftMargin 150.
                offsetX = currentX - downLayoutParams.leftMargin;
                offsetY = currentY - downLayoutParams.topMargin;
                break;

            case MotionEvent.ACTION_MOVE:
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) targetView.getLayoutParams();
                layoutParams.leftMargin = currentX - offsetX;
                layoutParams.topMargin = currentY - offsetY;

                // Upper limits are applied before lower ones, so if a max were negative the margin
                // would end at 0.
                if (layoutParams.leftMargin >= maxX) {
                    layoutParams.leftMargin = maxX;
                }
                if (layoutParams.topMargin >= maxY) {
                    layoutParams.topMargin = maxY;
                }
                if (layoutParams.leftMargin <= 0) {
                    layoutParams.leftMargin = 0;
                }
                if (layoutParams.topMargin <= 0) {
                    layoutParams.topMargin = 0;
                }
                targetView.setLayoutParams(layoutParams);

                break;

            case MotionEvent.ACTION_UP:
                // Returning true consumes the UP, so the view's click handling does not run.
                // Movement under 5 px on both axes falls through to false and is treated as a tap.
                if (Math.abs(downY - currentY) >= 5 || Math.abs(downX - currentX) >= 5) {
                    return true;
                }
                break;

            default:
                break;
        }

        return false;
    }

}
