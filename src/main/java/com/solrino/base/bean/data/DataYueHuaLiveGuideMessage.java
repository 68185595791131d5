/*
 * A live guide message made of two read-only path strings, one for audio and one for an image.
 */
package com.solrino.base.bean.data;

/**
 * 直播引导消息
 */
public class DataYueHuaLiveGuideMessage implements BaseData {
    private String audioPath;
    private String imagePath;

    public String getAudioPath() {
        return audioPath;
    }

    public String getImagePath() {
        return imagePath;
    }
}
