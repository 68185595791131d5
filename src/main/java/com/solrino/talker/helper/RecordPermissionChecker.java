/*
 * Decides whether audio can be recorded. On API levels below 23, or on the listed brands, it
 * starts a real recording and checks its state. On all other devices it returns true without
 * touching the microphone.
 */
package com.solrino.talker.helper;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;

import com.solrino.base.log.AppLog;

/**
 * 通过实际开始录音并检查录音状态来判断是否拥有录音权限。
 */
public class RecordPermissionChecker {

    private static final String BRAND_SMARTISAN = "smartisan";
    private static final String BRAND_XIAOMI = "xiaomi";
    private static final String BRAND_OPPO = "oppo";
    private static final String BRAND_VIVO = "vivo";
    private static final String BRAND_LENOVO = "lenovo";
    private static final String BRAND_MEIZU = "meizu";

    private static boolean isPermissionBrand() {
        //6.0以下版本以及以下品牌的手机，需要实际试录来判断录音权限
        AppLog.logLiveCommon("permission", "Build.BRAND:" + Build.BRAND);
        // The brand is lowercased before comparing, so "Xiaomi" and "XIAOMI" both match the
        // constant.
        return Build.VERSION.SDK_INT < 23 || Build.BRAND.toLowerCase().equals(BRAND_SMARTISAN)
                || Build.BRAND.toLowerCase().equals(BRAND_XIAOMI)
                || Build.BRAND.toLowerCase().equals(BRAND_OPPO)
                || Build.BRAND.toLowerCase().equals(BRAND_VIVO)
                || Build.BRAND.toLowerCase().equals(BRAND_LENOVO)
                || Build.BRAND.toLowerCase().equals(BRAND_MEIZU);
    }

    public static boolean canRecordAudio() {
        boolean canRecord = false;
        try {
            if (isPermissionBrand()) {
                // Asks for the smallest buffer for 44100 Hz, stereo, 16-bit PCM, and passes that
                // size to the recorder below.
                int minBufferSize = AudioRecord.getMinBufferSize(44100,
                        AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT);
                AudioRecord audioRecord = new AudioRecord(
                        MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_IN_STEREO,
                        AudioFormat.ENCODING_PCM_16BIT, minBufferSize);
                try {
                    audioRecord.startRecording();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } finally {
                    // Read in finally so a result exists even when startRecording threw; in that
                    // case the state is not RECORDING and the result is false.
                    canRecord = (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING);
                    // Stop and release free the microphone after the probe. canRecord is set
                    // before this, so it keeps its value if stop throws.
                    audioRecord.stop();
                    audioRecord.release();
                }
            } else {
                canRecord = true;
            }
            return canRecord;
        } catch (Exception e) {
            e.printStackTrace();
            return canRecord;
        }
    }
}
