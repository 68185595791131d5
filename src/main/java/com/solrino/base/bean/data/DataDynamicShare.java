/*
 * Holds the data for sharing a post: integer room and user status codes, one copy text for Weibo
 * and another for other platforms, a title, a thumbnail image URL and an H5 link. Each field has a
 * plain getter and setter with no checks, so any value, including a null string, is stored and
 * returned as given.
 */
package com.solrino.base.bean.data;

/**
 * 帖子（动态）分享 数据
 */

public class DataDynamicShare implements BaseData {

    /**
     * 房间状态
     */
    private int roomStatus;

    /**
     * 用户状态
     */
    private int userStatus;

    /**
     * 微博文案
     */
    private String weiboCopywriter;

    /**
     * 其他平台文案
     */
    private String otherCopywriter;

    /**
     * 标题
     */
    private String title;

    /**
     * 分享图片
     */
    private String thumbImageUrl;

    /**
     * h5跳转连接
     */
    private String h5Url;

    public int getRoomStatus() {
        return roomStatus;
    }

    public void setRoomStatus(int roomStatus) {
        this.roomStatus = roomStatus;
    }

    public int getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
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

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and ints are printed bare, so a null title
        // shows as title='null' and an unset status as 0.
        return "DataDynamicShare{" +
                "roomStatus=" + roomStatus +
                ", userStatus=" + userStatus +
                ", weiboCopywriter='" + weiboCopywriter + '\'' +
                ", otherCopywriter='" + otherCopywriter + '\'' +
                ", title='" + title + '\'' +
                ", thumbImageUrl='" + thumbImageUrl + '\'' +
                ", h5Url='" + h5Url + '\'' +
                '}';
    }
}
