/*
 * Read-only topic detail: introduction text, title and a long id, each null or 0 when unset.
 */
package com.solrino.base.bean.data;

/**
 * 话题详情
 */
public class DataTopicDetail implements BaseData {
    private String introduce;
    private String title;
    private long id;

    public String getIntroduce() {
        return introduce;
    }

    public String getTitle() {
        return title;
    }

    public long getId() {
        return id;
    }
}
