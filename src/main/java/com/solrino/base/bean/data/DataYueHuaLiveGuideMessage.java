package com.solrino.base.bean.data;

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
