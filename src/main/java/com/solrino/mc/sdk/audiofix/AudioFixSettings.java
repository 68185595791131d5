package com.solrino.mc.sdk.audiofix;

/**
 * 降噪与增益的当前设置；initialize 时应用到本地组件。
 */
public class AudioFixSettings {

    /** 降噪等级（0 轻 .. 3 最强） */
    public int noiseMode = 2;

    /** 增益控制的目标电平（dBFS，取正值） */
    public int gainTarget = 3;

    /** 增益控制的压缩增益上限（dB） */
    public int gainLimit = 9;
}
