/*
 * Shows 3, 2, 1 one second apart, each with a shrink-in effect, then clears the text and notifies
 * the listener. CountDownTask drives this by posting itself on the view's message queue.
 */
package com.solrino.talker.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.lang.ref.WeakReference;

/**
 * 配音开始前的倒计时（3、2、1），倒计时结束后通知listener。由 CountDownTask 驱动。
 */
public class TMDubbingCountDownView extends AppCompatTextView {

    private static final int COUNT_FROM = 3;
    private static final long INTERVAL_MS = 1000;

    public interface CountDownAnimListener {
        void onAnimEnd();
    }

    private CountDownAnimListener animListener;

    public TMDubbingCountDownView(Context context) {
        super(context);
    }

    public TMDubbingCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TMDubbingCountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAnimListener(CountDownAnimListener listener) {
        this.animListener = listener;
    }

    /**
     * 激活时正常显示，未激活时半透明
     */
    public void setActive(boolean active) {
        setActivated(active);
        setAlpha(active ? 1f : 0.5f);
    }

    private void showCount(int count) {
        // Each number starts at 1.3 times its size and shrinks to 1 over half an interval (500
        // ms).
        setText(String.valueOf(count));
        setScaleX(1.3f);
        setScaleY(1.3f);
        animate().scaleX(1f).scaleY(1f).setDuration(INTERVAL_MS / 2).start();
    }

    private void onCountDownEnd() {
        // The text is cleared before the listener runs, so the view is empty when onAnimEnd is
        // called.
        setText(null);
        if (animListener != null) {
            animListener.onAnimEnd();
        }
    }

    /**
     * 每秒刷新一次倒计时数字；只持有view的弱引用。
     */
    public static class CountDownTask implements Runnable {

        /**
         * Only a weak reference is held, so if the view has been collected, run returns and the
         * chain ends without a callback.
         */
        private final WeakReference<TMDubbingCountDownView> viewRef;
        private int count;

        public CountDownTask(TMDubbingCountDownView view) {
            this.viewRef = new WeakReference<>(view);
        }

        public void start() {
            TMDubbingCountDownView view = viewRef.get();
            if (view == null) {
                return;
            }
            // Removing pending runs first keeps a restart from leaving two chains counting at the
            // same time.
            view.removeCallbacks(this);
            count = COUNT_FROM;
            view.post(this);
        }

        public void cancel() {
            // Cancelling only removes pending runs; it does not reset the text or count.
            TMDubbingCountDownView view = viewRef.get();
            if (view != null) {
                view.removeCallbacks(this);
            }
        }

        @Override
        public void run() {
            TMDubbingCountDownView view = viewRef.get();
            if (view == null) {
                return;
            }
            // Trace: start sets count to 3. The runs then show 3, 2 and 1 at 0, 1 and 2 seconds,
            // and the run at 3 seconds sees 0 and ends the countdown.
            if (count > 0) {
                view.showCount(count);
                count--;
                view.postDelayed(this, INTERVAL_MS);
            } else {
                view.onCountDownEnd();
            }
        }
    }
}
