/*
 * Runs up to three software steps over a copy of the caller's samples, using an AudioFixer started
 * at the config's sample rate. The shared EffectOptions flags pick the steps, which always run in
 * this order: noise suppression, echo cancellation, then gain.
 */
package com.solrino.mc.sdk.audiofix;

/**
 * 音频处理对象 的封装。为了方便管理
 *
 * EffectOptions  提供的是配置参数
 * 音频处理参数  转交给 AudioFixer 设置
 */
class AudioProcessor {

    private AudioConfig audioConfig;

    private EffectOptions options;

    private AudioFixer fixer;


    public AudioProcessor(AudioConfig audioConfig, EffectOptions options) {
        this.audioConfig = audioConfig;
        this.options = options;
        this.fixer = new AudioFixer();
        if (isAvailable()) {
            initFixer();
        }
    }

    /**
     * Calling this again after a successful start does nothing, so the setters may invoke it
     * repeatedly.
     */
    public void initFixer() {
        if (!fixer.isInitialized()) {
            fixer.initialize(audioConfig.sampleRate);
        }
    }

    public boolean processInto(AudioConfig config, int inLen) {
        if (isAvailable() && fixer.isInitialized()) {
            // Only the first inLen samples are copied; if inputSamples is shorter than inLen,
            // arraycopy throws IndexOutOfBoundsException.
            short[] input = new short[inLen];
            System.arraycopy(config.inputSamples, 0, input, 0, inLen);
            short[] output = runPipeline(input, inLen);
            // With every step disabled the pipeline returns null, and the original input array
            // becomes the output.
            config.outputSamples = output == null ? config.inputSamples : output;
            return true;
        } else {
            return false;
        }
    }

    public short[] process(short[] input , int inLen){
        if(isAvailable() && fixer.isInitialized()){
            short[] arr = new short[inLen];
            System.arraycopy(input, 0, arr, 0, inLen);
            return runPipeline(arr, inLen);
        }
        return null;
    }

    private short[] runPipeline(short[] input, int inLen) {
        // Example: noise on, echo off and gain on gives applyGain(suppressNoise(input)); gain
        // alone gives applyGain(input).
        short[] output = null;
        if (options.noiseSuppressEnabled) {
            output = fixer.suppressNoise(input, inLen);
        }
        if(options.echoCancelEnabled){
            output = fixer.cancelEcho(input, output, inLen);
        }
        if (options.gainControlEnabled) {
            output = fixer.applyGain(output != null ? output : input, inLen);
        }
        return output;
    }

    public void setNoiseMode(int noiseMode) {
        fixer.setNoiseMode(noiseMode);
    }

    public void setGainConfig(int targetLevelDbfs, int compressionGaindB) {
        fixer.setGainConfig(targetLevelDbfs, compressionGaindB);
    }

    public AudioFixSettings getSettings() {
        return fixer.getSettings();
    }

    public void release() {
        if (fixer.isInitialized()) {
            fixer.release();
        }
    }

    private boolean isAvailable() {
        return true;
    }
}
