/*
 * Reports whether the platform's noise suppressor, automatic gain control and acoustic echo
 * canceller effects exist on this device. Each check first requires API level 16 (Jelly Bean), the
 * level that added these effect classes, and the && short-circuits, so older devices get false
 * without calling isAvailable.
 */
package com.solrino.mc.sdk.audiofix;

import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AutomaticGainControl;
import android.media.audiofx.NoiseSuppressor;
import android.os.Build;

/**
 * 查询 效果列表 获取 是否支持自带效果的 api
 */
class AudioEffectAvailability {

    public static boolean isNoiseSuppressorAvailable() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN &&
            NoiseSuppressor.isAvailable();
    }

    public static boolean isGainControlAvailable() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN &&
            AutomaticGainControl.isAvailable();
    }

    public static boolean isEchoCancelerAvailable() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN &&
            AcousticEchoCanceler.isAvailable();
    }
}
