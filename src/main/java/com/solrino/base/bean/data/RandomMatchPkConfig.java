/*
 * Server settings for a random-match PK: how long matching may take, when a matched PK starts on
 * its own, how long it lasts, and two timers that run after it ends. All values are plain ints,
 * and each reads 0 until set.
 */
package com.solrino.base.bean.data;

public class RandomMatchPkConfig implements BaseData {
    /**
     * Only this field's name states seconds. The units of the next two fields are not given here.
     */
    private int randomMatchPkTimeoutSeconds;
    private int randomMatchPkAutoStartDuration;
    /**
     * Kept separate from the after-end timers below, which start only once the PK is over.
     */
    private int randomMatchPkDuration;

    //    pk结束后，自动挂断计时 时间单位：S
    private int autoHangUpDurationAfterPkEnd;
    //    pk结束后，再次匹配按钮展示时间 时间单位：S
    private int onceAgainButtonDurationAfterPkEnd;

    public int getRandomMatchPkTimeoutSeconds() {
        return randomMatchPkTimeoutSeconds;
    }

    public void setRandomMatchPkTimeoutSeconds(int randomMatchPkTimeoutSeconds) {
        this.randomMatchPkTimeoutSeconds = randomMatchPkTimeoutSeconds;
    }

    public int getRandomMatchPkAutoStartDuration() {
        return randomMatchPkAutoStartDuration;
    }

    public void setRandomMatchPkAutoStartDuration(int randomMatchPkAutoStartDuration) {
        this.randomMatchPkAutoStartDuration = randomMatchPkAutoStartDuration;
    }

    public int getRandomMatchPkDuration() {
        return randomMatchPkDuration;
    }

    public void setRandomMatchPkDuration(int randomMatchPkDuration) {
        this.randomMatchPkDuration = randomMatchPkDuration;
    }

    public int getAutoHangUpDurationAfterPkEnd() {
        return autoHangUpDurationAfterPkEnd;
    }

    public void setAutoHangUpDurationAfterPkEnd(int autoHangUpDurationAfterPkEnd) {
        this.autoHangUpDurationAfterPkEnd = autoHangUpDurationAfterPkEnd;
    }

    public int getOnceAgainButtonDurationAfterPkEnd() {
        return onceAgainButtonDurationAfterPkEnd;
    }

    public void setOnceAgainButtonDurationAfterPkEnd(int onceAgainButtonDurationAfterPkEnd) {
        this.onceAgainButtonDurationAfterPkEnd = onceAgainButtonDurationAfterPkEnd;
    }
}
