/*
 * Frame layout that lets a rightward drag slide a target view, either the one given to
 * setTouchView or the layout itself. On release the target either animates off to the right and
 * then notifies the listener, or animates back to zero. onInterceptTouchEvent takes the gesture
 * from children once it is clearly horizontal and rightward, and onTouchEvent then moves the
 * target; both methods share the down position and the slipping flag.
 */
package com.solrino.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * 向右滑动关闭的布局：手指右滑超过宽度的三分之一松手即回调结束，否则弹回
 */
public class SlipFinishLayout extends FrameLayout {

    public interface OnSlippingFinishListener {
        void onSlippingFinish();
    }

    /**
     * Platform touch slop in pixels; movements up to this size do not start a slide.
     */
    private final int touchSlop;
    private View touchView;
    private OnSlippingFinishListener listener;
    private float downX;
    private float downY;
    private boolean slipping;

    public SlipFinishLayout(Context context) {
        this(context, null);
    }

    public SlipFinishLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSlippingFinishListener(OnSlippingFinishListener listener) {
        this.listener = listener;
    }

    /** 随手指移动的视图（通常是窗口的 DecorView） */
    public void setTouchView(View view) {
        this.touchView = view;
    }

    /**
     * Falls back to the layout itself when no touch view was set.
     */
    private View target() {
        return touchView != null ? touchView : this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the layout may itself be the target, and
                // its translation would shift local coordinates under the finger.
                downX = ev.getRawX();
                downY = ev.getRawY();
                slipping = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getRawX() - downX;
                float dy = Math.abs(ev.getRawY() - downY);
                // Intercepts only a rightward move past the slop that is larger than the vertical
                // move; with slop 16, moving 30 right and 10 down intercepts, while 30 left does
                // not.
                if (dx > touchSlop && dx > dy) {
                    slipping = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                // Returning true on down keeps the rest of a gesture that no child consumed coming
                // to this method.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                if (dx > touchSlop) {
                    slipping = true;
                }
                if (slipping) {
                    // Translation is clamped at zero, so dragging back past the start point does
                    // not move the target left.
                    target().setTranslationX(Math.max(0, dx));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                View v = target();
                // The threshold is a third of the target width: on a 1080-pixel target, release
                // past 360 slides it out. Cancel is handled the same as up.
                if (slipping && v.getTranslationX() > v.getWidth() / 3f) {
                    // The listener runs only after the 200 ms slide-out has finished.
                    v.animate().translationX(v.getWidth()).setDuration(200).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onSlippingFinish();
                            }
                        }
                    }).start();
                } else {
                    v.animate().translationX(0).setDuration(200).start();
                }
                // Cleared so the next gesture has to pass the slop again.
                slipping = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
