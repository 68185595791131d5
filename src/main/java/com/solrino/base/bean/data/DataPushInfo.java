/*
 * Read-only push message content: title, subtitle and a type kept as a string rather than a
 * numeric code.
 */
package com.solrino.base.bean.data;

/**
 * 推送消息内容
 */
public class DataPushInfo implements BaseData {
    private String title;
    private String subTitle;
    private String type;

    public String getTitle() {
        return title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getType() {
        return type;
    }
}
