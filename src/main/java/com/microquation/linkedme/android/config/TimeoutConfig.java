/*
 * Mutable holder for three millisecond timeouts (short, long and idle), a delay and a float
 * factor. All of them are set through plain setters that do no range checks.
 */
package com.microquation.linkedme.android.config;

import java.util.concurrent.TimeUnit;

/**
 * 超时配置
 */
public class TimeoutConfig {
    /*************************************
     * 短超时
     */
    // 短超时 单位：毫秒 、默认值：10s
    private long shortTimeout = TimeUnit.SECONDS.toMillis(10);
    /*************************************
     * 长超时
     */
    // 单位：毫秒、默认值：60s
    private long longTimeout = TimeUnit.SECONDS.toMillis(60);

    /**
     * The idle default is 30 s (30000 ms), between the short and long defaults.
     */
    private long idleTimeout = TimeUnit.SECONDS.toMillis(30);

    /**
     * TimeUnit.MINUTES.toMillis(0) is 0 ms, so there is no delay unless setDelayMillis is called.
     */
    private long delayMillis = TimeUnit.MINUTES.toMillis(0);

    //默认为0
    private float factor = 0;

    public long getLongTimeout() {
        return longTimeout;
    }

    public void setFactor(float factor) {
        this.factor = factor;
    }

    public void setDelayMillis(long delayMillis) {
        this.delayMillis = delayMillis;
    }

    public long getIdleTimeout() {
        return idleTimeout;
    }

    /**
     * Takes raw milliseconds; for example, setLongTimeout(5000) makes the long timeout 5 s.
     */
    public void setLongTimeout(long longTimeout) {
        this.longTimeout = longTimeout;
    }

    public long getShortTimeout() {
        return shortTimeout;
    }

    public void setIdleTimeout(long idleTimeout) {
        this.idleTimeout = idleTimeout;
    }

    public float getFactor() {
        return factor;
    }

    public void setShortTimeout(long shortTimeout) {
        this.shortTimeout = shortTimeout;
    }
}
