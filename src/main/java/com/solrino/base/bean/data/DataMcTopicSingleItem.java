/*
 * Topic with a long id and a title, both readable and writable through plain accessors with no
 * validation.
 */
package com.solrino.base.bean.data;

/**
 * 话题
 */
public class DataMcTopicSingleItem implements BaseData {
    private long id;
    private String title;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
