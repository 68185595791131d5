/*
 * Chooses between the device's built-in audio effects and the software AudioProcessor for one
 * recording session. The constructor stores the options, attaches platform effects to
 * options.sessionId, then builds the processor. The processor shares the same EffectOptions
 * object, so the enable setters here change what its pipeline runs. Software processing runs only
 * for an effect that is enabled but has no platform version; otherwise processInto and process
 * report that nothing was done. release frees the platform effects and the processor and must come
 * last.
 */
package com.solrino.mc.sdk.audiofix;

import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AutomaticGainControl;
import android.media.audiofx.NoiseSuppressor;

/**
 * 调用系统接口来处理 音效处理问题。
 * 为了统一接口
 */
public class AudioEffectManager {

    private NoiseSuppressor noiseSuppressor;
    private AutomaticGainControl gainControl;
    private AcousticEchoCanceler echoCanceler;

    private AudioProcessor processor;

    private EffectOptions options;

    /**
     * Order matters: createEffects reads options.sessionId and the enable flags, so options must
     * be stored first, and the processor may start the native fixer at once.
     */
    public AudioEffectManager(AudioConfig config, EffectOptions options) {
        this.options = options;
        createEffects();
        createProcessor(config);
    }

    /**
     * An effect field stays null when the session id is negative or the effect is unavailable; the
     * setters below then skip it.
     */
    public void createEffects() {
        if (options.sessionId < 0) {
            return;
        }
        if (AudioEffectAvailability.isNoiseSuppressorAvailable()) {
            noiseSuppressor = NoiseSuppressor.create(options.sessionId);
            // When noise suppression is requested, the platform suppressor is switched on;
            // otherwise it keeps its default state.
            if(options.noiseSuppressEnabled){
                noiseSuppressor.setEnabled(true);
            }
        }
        if (AudioEffectAvailability.isGainControlAvailable()) {
            gainControl = AutomaticGainControl.create(options.sessionId);
            // When gain control is requested, the platform controller is switched on; otherwise
            // it keeps its default state.
            if(options.gainControlEnabled){
                gainControl.setEnabled(true);
            }
        }

        if (AudioEffectAvailability.isEchoCancelerAvailable()) {
            echoCanceler = AcousticEchoCanceler.create(options.sessionId);
            // Unlike the other two effects, the echo canceller is set in both cases, so with
            // echoCancelEnabled false it is switched off rather than left at its default state.
            if(options.echoCancelEnabled){
                echoCanceler.setEnabled(true);
            } else {
                echoCanceler.setEnabled(false);
            }
        }
    }

    public void createProcessor(AudioConfig config) {
        processor = new AudioProcessor(config, options);
    }

    /**
     * 处理 AudioConfig的 input 变成 output值
     */
    public boolean processInto(AudioConfig audioConfig, int inLen) {
        // Example: with noise suppression enabled on a device that has a platform NoiseSuppressor,
        // isNoiseSuppressSoftware is false. If the other two checks are also false, this returns
        // false without touching the samples, and outputSamples keeps its old value.
        if (isNoiseSuppressSoftware() || isGainControlSoftware() ||isEchoCancelSoftware() ) {
            return processor.processInto(audioConfig, inLen);
        } else {
            return  false;
        }
    }
    /**
     * 单独处理某个数据，变成 short[]
     */
    public short[] process(short[] input , int inLen){
        // Returns null in the same case where processInto returns false, so callers must keep
        // their own input when they get null.
        if (isNoiseSuppressSoftware() || isGainControlSoftware() ||isEchoCancelSoftware()) {
            return processor.process(input, inLen);
        } else {
            return null;
        }
    }

    /**
     * True only when the feature is requested and the platform lacks it, meaning the software path
     * has to cover it.
     */
    private boolean isNoiseSuppressSoftware() {
        return options.noiseSuppressEnabled && !AudioEffectAvailability.isNoiseSuppressorAvailable();
    }

    private boolean isGainControlSoftware() {
        return options.gainControlEnabled && !AudioEffectAvailability.isGainControlAvailable();
    }

    private boolean isEchoCancelSoftware(){
        return options.echoCancelEnabled && !AudioEffectAvailability.isEchoCancelerAvailable();
    }


    public void setNoiseSuppressEnabled(boolean enabled) {
        // The processor's pipeline reads this same options object, so this flag alone turns the
        // software step on or off for the next buffer.
        options.noiseSuppressEnabled = enabled;
        if (AudioEffectAvailability.isNoiseSuppressorAvailable() && noiseSuppressor != null) {
            // Skipped if the manager was built with a negative session id, because the
            // suppressor was never created.
            noiseSuppressor.setEnabled(enabled);
        }
        // Starts the native fixer lazily if it is not yet running; once the fixer is initialized,
        // initFixer does nothing.
        if (enabled && AudioFixSupport.isNoiseSuppressSupported()) {
            processor.initFixer();
        }
    }

    public boolean isNoiseSuppressEnabled() {
        // True only if the feature was requested and either the platform effect or the software
        // path can provide it.
        return options.noiseSuppressEnabled && isNoiseSuppressSupported();
    }

    public static boolean isNoiseSuppressSupported() {
        return AudioEffectAvailability.isNoiseSuppressorAvailable() || AudioFixSupport.isNoiseSuppressSupported();
    }


    public void setGainControlEnabled(boolean enabled) {
        options.gainControlEnabled = enabled;
        if (AudioEffectAvailability.isGainControlAvailable() && gainControl != null) {
            // Skipped if the manager was built with a negative session id, because the
            // controller was never created.
            gainControl.setEnabled(enabled);
        }
        if (enabled && AudioFixSupport.isGainControlSupported()) {
            processor.initFixer();
        }
    }

    public boolean isGainControlEnabled() {
        return options.gainControlEnabled&& isGainControlSupported();
    }

    public static boolean isGainControlSupported() {
        return AudioEffectAvailability.isGainControlAvailable() || AudioFixSupport.isGainControlSupported();
    }

    public void setEchoCancelEnabled(boolean enabled) {
        options.echoCancelEnabled = enabled;

        if (AudioEffectAvailability.isEchoCancelerAvailable() && echoCanceler != null) {
            // Skipped if the manager was built with a negative session id.
            echoCanceler.setEnabled(enabled);
        }
        if (enabled && AudioFixSupport.isEchoCancelSupported()) {
            processor.initFixer();
        }
    }

    public boolean isEchoCancelEnabled() {
        return options.echoCancelEnabled&& isEchoCancelSupported();
    }

    public static boolean isEchoCancelSupported() {
        // AudioFixer reports no software echo cancellation, so this result depends on the platform
        // effect alone.
        return AudioEffectAvailability.isEchoCancelerAvailable() || AudioFixSupport.isEchoCancelSupported();
    }

    public void setNoiseMode(int noiseMode) {
        processor.setNoiseMode(noiseMode);
    }

    public void setGainConfig(int targetLevelDbfs, int compressionGaindB) {
        processor.setGainConfig(targetLevelDbfs, compressionGaindB);
    }

    public AudioFixSettings getSettings() {
        return processor.getSettings();
    }

    /**
     * Each field is nulled after release, so a repeated call skips whatever is already freed.
     */
    public void release() {
        if (noiseSuppressor != null) {
            noiseSuppressor.release();
            noiseSuppressor = null;
        }
        if (gainControl != null) {
            gainControl.release();
            gainControl = null;
        }
        if (echoCanceler != null) {
            echoCanceler.release();
            echoCanceler = null;
        }
        if(processor!=null){
            processor.release();
            processor=null;
        }
    }
}
