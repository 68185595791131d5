package com.solrino.base.bean.data;

public class DataMusicCardSearchKeyword implements BaseData {
    private String title;
    private String singer;
    private int count;

    public String getTitle() {
        return title;
    }

    public String getSinger() {
        return singer;
    }

    public int getCount() {
        return count;
    }
}
