/*
 * Read-only room cover badge: icon image URL, link URL, and int width and height, which default to
 * 0 if absent.
 */
package com.solrino.base.bean.data;

/**
 * 直播间封面角标
 */
public class DataRoomCoverIcon implements BaseData {
    private String iconUrl;
    private String linkUrl;
    private int width;
    private int height;

    public String getIconUrl() {
        return iconUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
