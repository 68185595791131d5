/*
 * Holds a share picture address and weibo copy text for a settings card.
 */
package com.solrino.base.bean.data;

public class DataPeopleSettingCardShare implements BaseData {

    private String sharePicUrl;
    private String weiboCopywrite;

    public String getSharePicUrl() {
        return sharePicUrl;
    }

    public void setSharePicUrl(String sharePicUrl) {
        this.sharePicUrl = sharePicUrl;
    }

    /**
     * The accessors use the name WeiboCopyWriter while the field is weiboCopywrite, so field-based
     * serializers see weiboCopywrite.
     */
    public String getWeiboCopyWriter() {
        return weiboCopywrite;
    }

    public void setWeiboCopyWriter(String weiboCopyWriter) {
        this.weiboCopywrite = weiboCopyWriter;
    }

}
