/*
 * Carries either a ready-made short link string or a business type plus content id pair, one per
 * constructor.
 */
package com.solrino.base.bean.data;

/**
 * There is no no-argument constructor, so every instance goes through one of the two below.
 */
public class DataShorLinkBean implements BaseData {

    private String extraShortLinkStr;
    // 业务类型
    private int bizType;
    // 业务主键id
    private long contentId;


    /**
     * Leaves bizType and contentId at 0.
     */
    public DataShorLinkBean(String shortLinkStr) {
        this.extraShortLinkStr = shortLinkStr;
    }

    /**
     * Leaves extraShortLinkStr null.
     */
    public DataShorLinkBean(int bizType, long contentId) {
        this.bizType = bizType;
        this.contentId = contentId;
    }

    public String getExtraShortLinkStr() {
        return extraShortLinkStr;
    }

    public void setExtraShortLinkStr(String extraShortLinkStr) {
        this.extraShortLinkStr = extraShortLinkStr;
    }

    public int getBizType() {
        return bizType;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public long getContentId() {
        return contentId;
    }

    public void setContentId(long contentId) {
        this.contentId = contentId;
    }

    /**
     * Omits extraShortLinkStr, so a bean built from a link string prints bizType=0, contentId=0.
     */
    @Override
    public String toString() {
        return "DataShorLinkBean{" +
                "bizType=" + bizType +
                ", contentId=" + contentId +
                '}';
    }
}
