package com.solrino.base.bean.data;

public class DataFansGroupNotice implements BaseData {
    private int frequency;
    private String title;
    private String copyWriter;

    public int getFrequency() {
        return frequency;
    }

    public String getTitle() {
        return title;
    }

    public String getCopyWriter() {
        return copyWriter;
    }
}
