/*
 * Holds one URL string for an avatar frame, read and replaced through plain accessors.
 */
package com.solrino.base.bean.data;

/**
 * 头像挂件
 */
public class DataIMAvatarDecorFrame implements BaseData {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
