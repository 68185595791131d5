/*
 * Times each touch gesture as it is dispatched through this layout and reports quick taps to an
 * optional listener, while every event still reaches the normal RelativeLayout dispatch.
 * ACTION_DOWN stores a timestamp and the next ACTION_UP compares against it, so the two cases
 * depend on arriving in that order.
 */
package com.solrino.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.solrino.library.utils.density.TimeUtils;

public class LiveMainViewsContainer extends RelativeLayout {

    public interface OnMainViewActionListener {
        void onMainViewActionDown();

        void onMainViewActionUp(int x, int y);
    }

    /**
     * Written on every ACTION_DOWN and read by the ACTION_UP that follows, so it always refers to
     * the most recent press.
     */
    private long downTime;
    private long upTime;
    private int screenWidth;

    private OnMainViewActionListener actionListener;

    public LiveMainViewsContainer(Context context) {
        this(context, null);
    }

    public LiveMainViewsContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveMainViewsContainer(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        screenWidth = windowManager.getDefaultDisplay().getWidth();

    }

    /**
     * Passing null turns the tap callback off, because the ACTION_UP branch checks for null first.
     */
    public void setActionDownUpListener(OnMainViewActionListener listener) {
        actionListener = listener;
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Only the exact DOWN and UP codes are handled; move, cancel and every other action pass
        // straight through with no timing.
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downTime = TimeUtils.getCurrentMillis();
                break;
            case MotionEvent.ACTION_UP:
                upTime = TimeUtils.getCurrentMillis();
                // only a short press counts as a tap
                if (null != actionListener && upTime - downTime < 500) {
                    actionListener.onMainViewActionUp((int) event.getX(),
                            (int) event.getRawY());
                }

                break;

        }
        // Runs for every event, so children still receive the whole gesture and the timing never
        // consumes a touch.
        return super.dispatchTouchEvent(event);
    }
}
