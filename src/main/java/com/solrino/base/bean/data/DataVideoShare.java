/*
 * Holds what a video share uses: page URLs, a video URL, a title and a thumbnail URL, plus
 * separate copy texts for an introduction page, for Weibo and for other channels. Each value is
 * stored exactly as its setter receives it, with no fallback from one copy text or URL to another.
 */
package com.solrino.base.bean.data;

public class DataVideoShare implements BaseData {

    /**
     * The share type values 1 and 2 are static but not final, so they are not compile-time
     * constants and cannot be used as case labels in a switch.
     */
    public static int VIDEO_SHARE_TYPE_NORMAL = 1;
    public static int VIDEO_SHARE_TYPE_PV = 2;

    private String introduceH5Copywriter;
    private String h5Url;
    private String url;
    private String weiboCopywriter;
    private String otherCopywriter;
    private String videoUrl;
    private String title;
    private String thumbImageUrl;

    public String getIntroduceH5Copywriter() {
        return introduceH5Copywriter;
    }

    public void setIntroduceH5Copywriter(String introduceH5Copywriter) {
        this.introduceH5Copywriter = introduceH5Copywriter;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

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

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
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

    /**
     * Each string field is printed inside single quotes, so a field that was never set shows as
     * 'null'.
     */
    @Override
    public String toString() {
        return "DataVideoShare{" +
                "weiboCopywriter='" + weiboCopywriter + '\'' +
                ", otherCopywriter='" + otherCopywriter + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", title='" + title + '\'' +
                ", thumbImageUrl='" + thumbImageUrl + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
