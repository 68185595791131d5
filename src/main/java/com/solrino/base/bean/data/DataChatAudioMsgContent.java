/*
 * Mutable holder for an audio message: a URL string and a duration stored as a long, each with a
 * plain getter and setter.
 */
package com.solrino.base.bean.data;

/**
 * 私信语音消息内容
 */
public class DataChatAudioMsgContent implements BaseData {
    private String audioUrl;
    /**
     * The unit is not fixed by this class, and the value is 0 until setAudioDuration is called.
     */
    private long audioDuration;

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public long getAudioDuration() {
        return audioDuration;
    }

    public void setAudioDuration(long audioDuration) {
        this.audioDuration = audioDuration;
    }
}
