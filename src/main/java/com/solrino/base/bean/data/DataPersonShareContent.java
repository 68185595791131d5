/*
 * Holds a person's share picture, weibo copy text and two DataShareContent templates, one for
 * weibo and one for other targets, with plain accessors and no fallback between them.
 */
package com.solrino.base.bean.data;

public class DataPersonShareContent implements BaseData {

    private String sharePicUrl;
    private String weiboCopywrite;
    private DataShareContent weiboTemplate;
    private DataShareContent otherTemplate;

    public String getSharePicUrl() {
        return sharePicUrl;
    }

    public void setSharePicUrl(String sharePicUrl) {
        this.sharePicUrl = sharePicUrl;
    }

    public String getWeiboCopywrite() {
        return weiboCopywrite;
    }

    public void setWeiboCopywrite(String weiboCopywrite) {
        this.weiboCopywrite = weiboCopywrite;
    }

    /**
     * weiboTemplate and otherTemplate are independent; if one is null, neither getter substitutes
     * the other.
     */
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
