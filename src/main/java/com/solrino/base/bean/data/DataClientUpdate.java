/*
 * Read-only update descriptor: an integer forceUpdate value, a hide flag, a download URL, a title,
 * a description and an md5 string.
 */
package com.solrino.base.bean.data;

/**
 * 客户端升级信息
 */
public class DataClientUpdate implements BaseData {
    /**
     * An int rather than a boolean, so it can carry more than two states; it is 0 when absent.
     */
    private int forceUpdate;
    private boolean hide;
    private String downloadUrl;
    private String title;
    private String description;
    private String md5;

    public int getForceUpdate() {
        return forceUpdate;
    }

    public boolean isHide() {
        return hide;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getMd5() {
        return md5;
    }
}
