/*
 * Read-only set of three strings for a Lottie guide: an audio path, an image path and the
 * animation's JSON data.
 */
package com.solrino.base.bean.data;

/**
 * 直播引导的lottie资源
 */
public class DataLottieGuideBean implements BaseData {
    private String audioPath;
    private String imagePath;
    private String dataJson;

    public String getAudioPath() {
        return audioPath;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getDataJson() {
        return dataJson;
    }
}
