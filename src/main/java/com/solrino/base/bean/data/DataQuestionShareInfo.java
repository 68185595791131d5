/*
 * Holds a question share: a share id, a picture URL and the per-target DataQuestionShareContent.
 * The toString nests the content's own toString.
 */
package com.solrino.base.bean.data;

/**
 * 提问分享信息
 */
public class DataQuestionShareInfo implements BaseData{

    private long shareId;
    private String picUrl;

    /**
     * May be null, and toString then prints null for it.
     */
    private DataQuestionShareContent content;

    public long getShareId() {
        return shareId;
    }

    public void setShareId(long shareId) {
        this.shareId = shareId;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public DataQuestionShareContent getContent() {
        return content;
    }

    public void setContent(DataQuestionShareContent content) {
        this.content = content;
    }

    /**
     * Quotes picUrl but prints the nested content without quotes.
     */
    @Override public String toString() {
        return "DataQuestionShareInfo{" + "shareId=" + shareId + ", picUrl='" + picUrl + '\'' + ", content=" + content + '}';
    }
}
