/*
 * Exposes which software audio features are available by forwarding to AudioFixer's static checks.
 * Those report noise suppression and gain control as supported and echo cancellation as not.
 */
package com.solrino.mc.sdk.audiofix;

/**
 * 音频处理相关的能力，是否支持某个功能。
 * 能力如下
 * 1. 降噪
 * 2. 增益控制
 * 3. 回声消除
 */
public class AudioFixSupport {

    /**
     * 是否支持降噪功能
     */
    public static boolean isNoiseSuppressSupported() {
        return AudioFixer.isNoiseSuppressSupported();
    }

    /**
     * 是否支持增益控制
     */
    public static boolean isGainControlSupported() {
        return AudioFixer.isGainControlSupported();
    }

    /**
     * 是否支持 回声消除功能
     */
    public static boolean isEchoCancelSupported() {
        return AudioFixer.isEchoCancelSupported();
    }
}
