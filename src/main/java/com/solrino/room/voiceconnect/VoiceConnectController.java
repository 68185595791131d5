/*
 * Holds one shared countdown and the currently chosen PK user. startCountdown starts a timer only
 * when none is running, reports the whole seconds left to the listener each second, and on finish
 * resets itself before telling the listener; cancelCountdown stops it early.
 */
package com.solrino.room.voiceconnect;

import android.os.CountDownTimer;

import com.solrino.base.bean.data.DataPkUser;

public class VoiceConnectController {
    public static VoiceConnectController getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private CountDownTimer countdownTimer;
    private CountdownListener listener;

    private DataPkUser pkUser;
    /**
     * A new countdown may start only while this is true and no timer exists.
     */
    private boolean idle = true;

    public void cancelCountdown() {
        idle = true;
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    private void createTimer(int countdown) {
        countdownTimer = new CountDownTimer(countdown * 1000, 1000) {
            @Override
            public void onTick(long millisDowntime) {
                // Example: with 29 400 ms left the listener gets 29, since the division drops the
                // remainder.
                int remain = (int) (millisDowntime / 1000);
                if (listener != null) {
                    listener.onCountdownTick(remain);
                }
            }

            @Override
            public void onFinish() {
                // Resetting before calling the listener lets onCountdownFinish start a new
                // countdown.
                cancelCountdown();
                if (listener != null) {
                    listener.onCountdownFinish();
                }
            }
        };
    }

    public interface CountdownListener {
        void onCountdownTick(int remain);

        void onCountdownFinish();
    }

    void setListener(CountdownListener listener) {
        this.listener = listener;
    }

    /**
     * 开始倒计时，已在计时中则忽略
     *
     * @param countdown 倒计时秒数
     */
    public void startCountdown(int countdown) {
        if (idle && countdownTimer == null) {
            createTimer(countdown);
            countdownTimer.start();
            idle = false;
        }
    }

    public void setPkUser(DataPkUser pkUser) {
        this.pkUser = pkUser;
    }

    public DataPkUser getPkUser() {
        return pkUser;
    }

    /**
     * Initialization-on-demand holder: INSTANCE is created on the first getInstance call.
     */
    private static class InstanceHolder {
        private static VoiceConnectController INSTANCE = new VoiceConnectController();
    }
}
