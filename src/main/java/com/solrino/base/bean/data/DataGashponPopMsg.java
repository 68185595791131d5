/*
 * Read-only popup message with a title and a content string, both null until assigned.
 */
package com.solrino.base.bean.data;

/**
 * 扭蛋弹窗消息
 */
public class DataGashponPopMsg implements BaseData {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
