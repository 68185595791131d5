package com.solrino.base.bean.data;

import java.util.List;

/**
 * H5页面的分享信息
 */
public class DataH5ShareInfo implements BaseData {
    private String title;
    private List<Object> des;
    private String imgUrl;
    private int webPage;

    public String getTitle() {
        return title;
    }

    public List<Object> getDes() {
        return des;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getWebPage() {
        return webPage;
    }
}
