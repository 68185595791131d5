/*
 * Read-only official message: a long send time, text content, a picture URL and a content link
 * URL, each null or 0 until filled from outside.
 */
package com.solrino.base.bean.data;

/**
 * 官方消息
 */
public class DataOfficalMessageDetail implements BaseData {
    private long sendTime;
    private String content;
    private String pictureUrl;
    private String contentUrl;

    public long getSendTime() {
        return sendTime;
    }

    public String getContent() {
        return content;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getContentUrl() {
        return contentUrl;
    }
}
