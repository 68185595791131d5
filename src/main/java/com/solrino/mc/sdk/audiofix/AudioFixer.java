/*
 * Owns the three native processors and the settings applied to them. initialize loads the native
 * library, then starts noise suppression, echo cancellation and gain control in turn at the given
 * sample rate, applying the stored settings after each start. Any failure returns false and leaves
 * the fixer uninitialized. The process methods fall back to an input array when the native call
 * returns null.
 */
package com.solrino.mc.sdk.audiofix;

import android.util.Log;

/**
 * 音频数据处理对象。整合了三种处理方式
 * 1. 降噪
 * 2. 回音消除
 * 3. 增益控制
 *
 * 调用顺序是 initialize ... release
 */
public class AudioFixer {

    private boolean initialized = false;

    private AudioFixSettings settings = new AudioFixSettings();
    private NoiseSuppress noiseSuppress = new NoiseSuppress();
    private EchoCancel echoCancel = new EchoCancel();
    private GainControl gainControl = new GainControl();


    /**
     * A failed step leaves initialized false, so AudioProcessor.initFixer runs the whole sequence
     * again on its next call.
     */
    public boolean initialize(int sampleRate) {
        if (!loadNativeLibrary()) {
            return false;
        }
        if (!noiseSuppress.init(sampleRate)) {
            return false;
        }
        noiseSuppress.setMode(settings.noiseMode);
        if (!echoCancel.init(sampleRate)) {
            return false;
        }
        if (!gainControl.init(sampleRate)) {
            return false;
        }
        gainControl.setConfig(settings.gainTarget, settings.gainLimit);
        initialized = true;
        return true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    private boolean loadNativeLibrary() {
        boolean libLoaded = true;
        try {
            System.loadLibrary("mcaudiofix");
        } catch (UnsatisfiedLinkError e) {
            Log.e("TAG", "Couldn't load lib:   - " + e.getMessage());
            libLoaded = false;
        }
        return libLoaded;
    }

    public static boolean isNoiseSuppressSupported() {
        return true;
    }

    public static boolean isGainControlSupported() {
        return true;
    }

    /**
     * The other two features report software support unconditionally; this one never does.
     */
    public static boolean isEchoCancelSupported(){
        return false;
    }

    /**
     * The value is kept in settings as well as sent to the native side, so a later initialize
     * applies it again.
     */
    public void setNoiseMode(int noiseMode) {
        settings.noiseMode = noiseMode;
        noiseSuppress.setMode(noiseMode);
    }

    public void setGainConfig(int gainControlTarget, int gainControlLimit) {
        settings.gainTarget = gainControlTarget;
        settings.gainLimit = gainControlLimit;
        gainControl.setConfig(gainControlTarget, gainControlLimit);
    }

    public AudioFixSettings getSettings() {
        return settings;
    }

    public short[] suppressNoise(short[] noise, int sampleCount) {
        short[] result = noiseSuppress.process(noise, sampleCount);
        return result != null ? result : noise;
    }

    public short[] cancelEcho(short[] rec, short[] echo, int sampleCount) {
        short[] result = echoCancel.process(rec, echo, sampleCount);
        if (result == null) {
            // With no native result, the second array is returned if present, else the first.
            // AudioProcessor passes its noise-suppressed output second, which may be null.
            result = echo != null ? echo: rec;
        }
        return result;
    }

    public short[] applyGain(short[] rec, int sampleCount) {
        short[] result = gainControl.process(rec, sampleCount);
        return result != null ? result : rec;
    }

    public void release() {
        noiseSuppress.release();
        echoCancel.release();
        gainControl.release();
    }
}
