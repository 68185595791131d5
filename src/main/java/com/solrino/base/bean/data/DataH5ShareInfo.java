/*
 * Read-only share payload for a web page: title, description string des, image URL and page
 * address, all strings that default to null.
 */
package com.solrino.base.bean.data;

/**
 * H5页面的分享信息
 */
public class DataH5ShareInfo implements BaseData {
    private String title;
    private String des;
    private String imgUrl;
    private String webPage;

    public String getTitle() {
        return title;
    }

    public String getDes() {
        return des;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getWebPage() {
        return webPage;
    }
}
