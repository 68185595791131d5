/*
 * Carries three text values for sharing a long picture: an H5 page address, the long image address
 * and copy text named for Weibo, each stored and returned unchanged.
 */
package com.solrino.base.bean.data;

public class DataLongPicShare implements BaseData {
    private String h5Url;
    private String shareLongPicUrl;
    private String weiboCopyWriter;

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public String getShareLongPicUrl() {
        return shareLongPicUrl;
    }

    public void setShareLongPicUrl(String shareLongPicUrl) {
        this.shareLongPicUrl = shareLongPicUrl;
    }

    public String getWeiboCopyWriter() {
        return weiboCopyWriter;
    }

    public void setWeiboCopyWriter(String weiboCopyWriter) {
        this.weiboCopyWriter = weiboCopyWriter;
    }
}
