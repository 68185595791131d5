package com.solrino.base.bean.data;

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
