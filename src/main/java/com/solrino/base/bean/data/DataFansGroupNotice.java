/*
 * Read-only notice with a title and a copywriter text, plus an integer frequency that defaults to
 * 0.
 */
package com.solrino.base.bean.data;

/**
 * 粉丝团入团提示
 */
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
