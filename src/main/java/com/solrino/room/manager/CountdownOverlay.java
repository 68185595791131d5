/*
 * Runs a one-second countdown on the target view's message queue. start posts a setup that
 * prepares the number view and sets current to count. tick then shows current, shrinks it with an
 * animation, decrements, and reposts itself each second. When current reaches zero, finish cleans
 * up and calls the listener. With count 3, it shows 3, 2, 1 at 0 s, 1 s and 2 s, and finishes at 3
 * s.
 */
package com.solrino.room.manager;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 3、2、1倒计时：每秒显示一个数字（带缩放动画），数到头后回调CountdownListener。
 * 目标是ViewGroup时在其上叠加一个居中的数字，是TextView时直接显示在它上面.
 */
public class CountdownOverlay {

    public interface CountdownListener {
        void onCountdownEnd();
    }

    private static final long STEP_MS = 1000L;

    private final View target;
    private final int count;
    private final CountdownListener listener;
    private TextView numberView;
    private boolean addedOverlay;
    private int current;

    public CountdownOverlay(View target, int count, CountdownListener listener) {
        this.target = target;
        this.count = count;
        this.listener = listener;
    }

    public void start() {
        // Even with no delay, the work is posted and runs after the current main-thread message.
        start(0L);
    }

    public void start(long delayMs) {
        // With a null target nothing runs, and onCountdownEnd is never called.
        if (target == null) {
            return;
        }
        target.postDelayed(new Runnable() {
            @Override
            public void run() {
                prepareNumberView();
                current = count;
                tick();
            }
        }, delayMs);
    }

    private void prepareNumberView() {
        // A target that is neither a TextView nor a ViewGroup leaves numberView null. The
        // countdown still times out and calls the listener, but shows nothing.
        if (target instanceof TextView) {
            numberView = (TextView) target;
        } else if (target instanceof ViewGroup) {
            numberView = new TextView(target.getContext());
            numberView.setTextColor(Color.WHITE);
            numberView.setTextSize(80);
            numberView.setGravity(Gravity.CENTER);
            ((ViewGroup) target).addView(numberView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
            addedOverlay = true;
        }
        target.setVisibility(View.VISIBLE);
    }

    private void tick() {
        // A count of zero or less finishes on the first tick, right after the start delay.
        if (current <= 0) {
            finish();
            return;
        }
        if (numberView != null) {
            numberView.setText(String.valueOf(current));
            // Each number pops from 1.5× to 1× over 500 ms, half of each one-second step.
            numberView.setScaleX(1.5f);
            numberView.setScaleY(1.5f);
            numberView.animate().scaleX(1f).scaleY(1f).setDuration(STEP_MS / 2).start();
        }
        current--;
        target.postDelayed(new Runnable() {
            @Override
            public void run() {
                tick();
            }
        }, STEP_MS);
    }

    private void finish() {
        if (numberView != null) {
            if (addedOverlay) {
                ((ViewGroup) target).removeView(numberView);
            } else {
                numberView.setText(null);
            }
        }
        // An added overlay is removed but the container stays visible. A TextView target is
        // cleared and hidden, and so is any other non-ViewGroup target.
        if (!addedOverlay) {
            target.setVisibility(View.GONE);
        }
        if (listener != null) {
            listener.onCountdownEnd();
        }
    }
}
