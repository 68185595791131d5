/*
 * Carries the text, title, thumbnail and link used when sharing to Sina Weibo, along with the
 * sharer's identity code and the room's state code. Fields are set and read through plain
 * accessors. No code here chooses between copyWriter and otherCopywriter.
 */
package com.solrino.base.bean.data;

/**
 * app分享到新浪微博文案提示转换类
 */
public class DataSinaShareContent implements BaseData {
    // 用户身份 0:未登录(游客) 1:主播 2:普通观众 3:官方员工 4:官方测试 5:vip 6:有魔法
    private int userStatus;
    // 直播间状态 1:待直播 2:直播中，默认为0。
    private int roomStatus;
    // 主播提示文案
    private String copyWriter;
    // 默认提示
    private String otherCopywriter;
    // 微博标题
    private String title;
    // 个人主页和默认页面缩略图
    private String thumbImageUrl;
    // 分享链接
    private String url;
    // H5简介文案
    private String introduceH5Copywriter;

    /**
     * A plain int code; nothing here checks that it stays within the 0 to 6 range listed on the
     * field.
     */
    public int getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }

    /**
     * Returns 0 when the value was never set, since that is the int default.
     */
    public int getRoomStatus() {
        return roomStatus;
    }

    public void setRoomStatus(int roomStatus) {
        this.roomStatus = roomStatus;
    }

    public String getCopyWriter() {
        return copyWriter;
    }

    public void setCopyWriter(String copyWriter) {
        this.copyWriter = copyWriter;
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

    /**
     * Prints only userStatus, roomStatus and copyWriter, so the title, links and other texts stay
     * out of log output.
     */
    @Override
    public String toString() {
        return "DataSinaShareContent{" +
                "userStatus=" + userStatus +
                ", roomStatus=" + roomStatus +
                ", copyWriter='" + copyWriter + '\'' +
                '}';
    }
}
