/*
 * Scrolls a RecyclerView forward by one item every interval milliseconds while its window is
 * visible, and does not react to touch. A Handler whose callback is the view itself drives the
 * loop: each MSG_SCROLL message smooth-scrolls to the next position and schedules the next
 * message. A visibility change cancels every pending message and restarts the loop only when the
 * window is visible. Attaching and detaching jump back to item 0 and reset the counter.
 */
package com.solrino.base.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class AutoScrollRecyclerView extends RecyclerView implements Handler.Callback {

    private static final int MSG_SCROLL = -10;

    /**
     * Static, so its value is shared by every instance of the view.
     */
    private static int startIndex = 2;

    /**
     * The position reached by the last tick. With the default 2, the first tick scrolls to 3 and
     * the next to 4.
     */
    private int currentPosition = startIndex;

    private Handler handler = new Handler(this);

    private long interval = 1500;

    public AutoScrollRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoScrollRecyclerView(Context context) {
        this(context, null);
    }

    public AutoScrollRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFocusable(false);
        setFocusableInTouchMode(false);
    }

    /**
     * Returns true for every message, so no message falls through to further handling.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == MSG_SCROLL) {
            smoothScrollToPosition(++currentPosition);
            // Reads interval at each tick, so a change from setInterval applies from the next
            // scheduled tick.
            handler.sendEmptyMessageDelayed(MSG_SCROLL, interval);
        }
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        currentPosition = startIndex;
        scrollToPosition(0);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        scrollToPosition(0);
        currentPosition = startIndex;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.VISIBLE) {
            // Clearing first ensures that repeated VISIBLE events leave exactly one pending tick.
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessageDelayed(MSG_SCROLL, interval);
        } else {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void setStartIndex(int index) {
        startIndex = index;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false discards every touch event, so neither this list nor its children
        // receive any.
        return false;
    }
}
