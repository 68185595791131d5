/*
 * Pairs an uploaded image url with its height and width. All three fields have a getter and a
 * setter, and the int sizes stay 0 until set.
 */
package com.solrino.base.bean.data;

/**
 * 上传的图片及尺寸
 */
public class ImgInfo implements BaseData {
    private int height;
    private int width;
    private String url;

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
