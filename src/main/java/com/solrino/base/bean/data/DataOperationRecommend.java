/*
 * Read-only operations recommendation slot: an int interval and an int pop count plus link and
 * picture URL strings; nothing here interprets them.
 */
package com.solrino.base.bean.data;

/**
 * 运营推荐位
 */
public class DataOperationRecommend implements BaseData {
    private int interval;
    private int popCount;
    private String link;
    private String picUrl;

    public int getInterval() {
        return interval;
    }

    public int getPopCount() {
        return popCount;
    }

    public String getLink() {
        return link;
    }

    public String getPicUrl() {
        return picUrl;
    }
}
