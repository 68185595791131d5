/*
 * Carries a stream's format, processing settings and sample buffers. AudioProcessor keeps the
 * instance it is built with and reads its sampleRate to start the native fixer, while processInto
 * reads inputSamples from the config it is given and replaces outputSamples.
 */
package com.solrino.mc.sdk.audiofix;

/**
 * 音频参数
 */
public class AudioConfig {
    /**
     * 一帧数据大小
     */
    public int frameSize;
    /**
     * 声道数
     */
    public int channelCount;
    /**
     * 采样率
     */
    public int sampleRate;
    /**
     * 采样位数
     */
    public int bitDepth;


    public int noiseMode;
    public int gainTarget;
    public int gainLimit;
    public int echoDelay;


    public short[] inputSamples;
    public short[] outputSamples;

    /**
     * 页面标签
     */
    public String label;
    /**
     * 阶段标签
     */
    public String tag;

    public AudioConfig(){

    }
    /**
     * The copy is shallow: both objects refer to the same inputSamples and outputSamples arrays.
     */
    public AudioConfig(AudioConfig audioConfig) {
        frameSize=audioConfig.frameSize;
        channelCount=audioConfig.channelCount;
        sampleRate=audioConfig.sampleRate;
        bitDepth=audioConfig.bitDepth;
        noiseMode=audioConfig.noiseMode;
        gainTarget=audioConfig.gainTarget;
        gainLimit=audioConfig.gainLimit;
        echoDelay=audioConfig.echoDelay;
        inputSamples=audioConfig.inputSamples;
        outputSamples=audioConfig.outputSamples;
        label=audioConfig.label;
        tag=audioConfig.tag;
    }

}
