/*
 * Flattens share data into one object: two copy texts, one for Weibo and one for other targets,
 * plus one URL, title and thumbnail link used by both, and the H5 intro note. Getters return
 * fields as stored, and setters overwrite them without checks.
 */
package com.solrino.base.bean.data;

/**
 * 分享相关内容
 */
public class DataShareInfo implements BaseData {
    //微博分享的内容文案
    private String weiboCopywriter;
    //其他分享的内容文案
    private String otherCopywriter;
    private String url;
    private String title;
    private String thumbImageUrl;
    //剧集分享独有，H5 简介中提醒信息
    private String introduceH5Copywriter;

    public String getWeiboCopywriter() {
        return weiboCopywriter;
    }

    public void setWeiboCopywriter(String weiboCopywriter) {
        this.weiboCopywriter = weiboCopywriter;
    }

    public String getOtherCopywriter() {
        return otherCopywriter;
    }

    public void setOtherCopywriter(String otherCopywriter) {
        this.otherCopywriter = otherCopywriter;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumbImageUrl() {
        return thumbImageUrl;
    }

    public void setThumbImageUrl(String thumbImageUrl) {
        this.thumbImageUrl = thumbImageUrl;
    }

    public String getIntroduceH5Copywriter() {
        return introduceH5Copywriter;
    }

    public void setIntroduceH5Copywriter(String introduceH5Copywriter) {
        this.introduceH5Copywriter = introduceH5Copywriter;
    }

    /**
     * Quotes each string field, so an unset field prints as 'null' in quotes;
     * introduceH5Copywriter is not printed.
     */
    @Override
    public String toString() {
        return "DataShareInfo{" +
                "weiboCopywriter='" + weiboCopywriter + '\'' +
                ", otherCopywriter='" + otherCopywriter + '\'' +
                ", url='" + url + '\'' +
                ", title='" + title + '\'' +
                ", thumbImageUrl='" + thumbImageUrl + '\'' +
                '}';
    }
}
