/*
 * Callback that lets a caller know audio playback has begun.
 */
package com.solrino.base.utils;

/**
 * 语音播放的回调: 开始播放时通知调用方.
 */
public interface AudioCallback {

    void onPlayStart();
}
