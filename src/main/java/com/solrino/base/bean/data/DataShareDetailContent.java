/*
 * Holds two DataShareContent templates side by side, weiboTemplate and otherTemplate. There is no
 * fallback between them, so an unset template reads as null.
 */
package com.solrino.base.bean.data;

/**
 * 分享模板：微博与其他平台
 */
public class DataShareDetailContent implements BaseData {
    private DataShareContent weiboTemplate;

    private DataShareContent otherTemplate;

    public DataShareContent getWeiboTemplate() {
        return weiboTemplate;
    }

    public void setWeiboTemplate(DataShareContent weiboTemplate) {
        this.weiboTemplate = weiboTemplate;
    }

    public DataShareContent getOtherTemplate() {
        return otherTemplate;
    }

    public void setOtherTemplate(DataShareContent otherTemplate) {
        this.otherTemplate = otherTemplate;
    }
}
