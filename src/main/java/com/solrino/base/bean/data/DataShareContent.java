/*
 * Holds one share template: copy text, title, thumbnail link, target URL and an H5 intro note.
 * Three constructors exist: an empty one for filling through setters, a four-argument one that
 * leaves introduceH5Copywriter null, and a five-argument one that sets every field. Setters
 * overwrite values without checks.
 */
package com.solrino.base.bean.data;

/**
 * 分享内容
 */
public class DataShareContent implements BaseData {

    /**
     * 文案
     */
    private String copywriter;
    private String title;
    /**
     * 小图标
     */
    private String thumbImgPicUrl;

    /**
     * 跳转分享后页面
     */
    private String url;

    /**
     * 剧集分享独有，H5 简介中提醒信息
     */
    private String introduceH5Copywriter;

    /**
     * Declared explicitly because the other constructors suppress the implicit no-argument one;
     * any code calling new DataShareContent() relies on it, and it leaves every field null.
     */
    public DataShareContent() {

    }

    /**
     * Leaves introduceH5Copywriter null; use the five-argument form when that note is needed.
     */
    public DataShareContent(String copywriter, String title, String thumbImgPicUrl ,
                            String url ) {
        this.copywriter = copywriter;
        this.title = title;
        this.thumbImgPicUrl = thumbImgPicUrl;
        this.url = url;
    }

    /**
     * Same as the four-argument form plus the H5 intro note; every argument is stored as given,
     * null included.
     */
    public DataShareContent(String copywriter, String title, String thumbImgPicUrl ,
                            String url , String introduceH5Copywriter) {
        this.copywriter = copywriter;
        this.title = title;
        this.thumbImgPicUrl = thumbImgPicUrl;
        this.url = url;
        this.introduceH5Copywriter = introduceH5Copywriter;
    }
    public String getCopywriter() {
        return copywriter;
    }

    public void setCopywriter(String copywriter) {
        this.copywriter = copywriter;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumbImgPicUrl() {
        return thumbImgPicUrl;
    }

    public void setThumbImgPicUrl(String thumbImgPicUrl) {
        this.thumbImgPicUrl = thumbImgPicUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIntroduceH5Copywriter() {
        return introduceH5Copywriter;
    }

    public void setIntroduceH5Copywriter(String introduceH5Copywriter) {
        this.introduceH5Copywriter = introduceH5Copywriter;
    }
}
