package com.solrino.base.bean.data;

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
