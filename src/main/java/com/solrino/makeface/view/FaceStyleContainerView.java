/*
 * FrameLayout that tells a listener about each new touch at its down event, before its children
 * see it, then dispatches as usual. The listener cannot consume or block the event.
 */
package com.solrino.makeface.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * 捏脸风格面板的容器：分发触摸事件前先通知listener（用于收起颜色面板）
 */
public class FaceStyleContainerView extends FrameLayout {

    public interface DispatchEventListener {
        void onDispatchEvent(MotionEvent event);
    }

    private DispatchEventListener dispatchEventListener;

    public FaceStyleContainerView(Context context) {
        super(context);
    }

    public FaceStyleContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FaceStyleContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDispatchEventListener(DispatchEventListener listener) {
        this.dispatchEventListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only down events notify, so one gesture reaches the listener once however many moves
        // follow.
        if (dispatchEventListener != null && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            dispatchEventListener.onDispatchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }
}
