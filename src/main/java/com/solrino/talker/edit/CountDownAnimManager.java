/*
 * Runs a per-second countdown on one view: start posts a Runnable that shows the current number
 * with a scale-and-fade animation, decrements it and reposts itself every second until the count
 * reaches zero, then hides the view and calls the callback. stop clears the running flag and
 * removes pending posts, so it halts the countdown between ticks.
 */
package com.solrino.talker.edit;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrino.talker.R;

/**
 * 录音前的倒计时动画：每秒显示一个数字（3、2、1）并做缩放渐隐，结束后回调 CountDownCallback。
 */
public class CountDownAnimManager {

    private static final long INTERVAL_MS = 1000;
    /**
     * The index is the number minus one, so 1 maps to the first image; numbers above three have no
     * image.
     */
    private static final int[] COUNT_IMAGES = {R.drawable.pic_countdown_1, R.drawable.pic_countdown_2, R.drawable.pic_countdown_3};

    public interface CountDownCallback {
        void onCountDownFinished();
    }

    private final View countDownView;
    private final int seconds;
    private final CountDownCallback callback;
    private int remaining;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            // With seconds at 3 the view shows 3, 2, 1 one second apart, and the fourth run, one
            // second after 1, hides the view and fires the callback; seconds of zero or less
            // finish on the first run.
            if (remaining <= 0) {
                running = false;
                countDownView.setVisibility(View.GONE);
                if (callback != null) {
                    callback.onCountDownFinished();
                }
                return;
            }
            showNumber(remaining);
            remaining--;
            countDownView.postDelayed(this, INTERVAL_MS);
        }
    };

    public CountDownAnimManager(View countDownView, int seconds, CountDownCallback callback) {
        this.countDownView = countDownView;
        this.seconds = seconds;
        this.callback = callback;
    }

    public void start() {
        // stop comes first, so a restart never leaves two tick chains posted.
        stop();
        remaining = seconds;
        running = true;
        countDownView.setVisibility(View.VISIBLE);
        // post instead of a direct call runs the first tick on a later pass of the view's message
        // queue.
        countDownView.post(tick);
    }

    public void stop() {
        running = false;
        countDownView.removeCallbacks(tick);
        countDownView.animate().cancel();
    }

    private void showNumber(int number) {
        // An ImageView gets an image only for 1 to 3 and keeps its old image otherwise; only a
        // TextView gets the number as text.
        if (countDownView instanceof ImageView && number >= 1 && number <= COUNT_IMAGES.length) {
            ((ImageView) countDownView).setImageResource(COUNT_IMAGES[number - 1]);
        } else if (countDownView instanceof TextView) {
            ((TextView) countDownView).setText(String.valueOf(number));
        }
        countDownView.setAlpha(1f);
        countDownView.setScaleX(1.5f);
        countDownView.setScaleY(1.5f);
        // The animation lasts 900 ms and ends 100 ms before the next tick resets scale and alpha.
        countDownView.animate().scaleX(1f).scaleY(1f).alpha(0.3f).setDuration(INTERVAL_MS - 100).start();
    }
}
