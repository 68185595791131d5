/*
 * Result of grabbing a red packet. It holds who sent it (packet id, uid, name, head portrait URL),
 * who grabbed it (name, head portrait URL), the amount, display texts, a QR code URL and an int
 * isFollowAnchor. Only the four name and portrait fields have setters, so callers can replace
 * display names and images. The amount, ids and texts cannot be changed through this class.
 */
package com.solrino.base.bean.data;

/**
 * 抢红包结果
 */
public class DataGrabRedPacket implements BaseData {
    private String grabRedPacketText;
    private long sendRedPacketId;
    private String sendRedPacketUserHeadPortraitUrl;
    private String sendRedPacketUserName;
    private String grabDescribe;
    /**
     * A long with no unit stated in this class; it defaults to 0.
     */
    private long amount;
    private String userHeadPortraitUrl;
    private String userName;
    private String qrcodeUrl;
    private long sendRedPacketUid;
    /**
     * Returned as the raw int, unlike DataEnterRoomInfo, which turns its isFollow int into a
     * boolean by comparing with 1.
     */
    private int isFollowAnchor;

    public String getGrabRedPacketText() {
        return grabRedPacketText;
    }

    public long getSendRedPacketId() {
        return sendRedPacketId;
    }

    public String getSendRedPacketUserHeadPortraitUrl() {
        return sendRedPacketUserHeadPortraitUrl;
    }

    public void setSendRedPacketUserHeadPortraitUrl(String sendRedPacketUserHeadPortraitUrl) {
        this.sendRedPacketUserHeadPortraitUrl = sendRedPacketUserHeadPortraitUrl;
    }

    public String getSendRedPacketUserName() {
        return sendRedPacketUserName;
    }

    public void setSendRedPacketUserName(String sendRedPacketUserName) {
        this.sendRedPacketUserName = sendRedPacketUserName;
    }

    public String getGrabDescribe() {
        return grabDescribe;
    }

    public long getAmount() {
        return amount;
    }

    public String getUserHeadPortraitUrl() {
        return userHeadPortraitUrl;
    }

    public void setUserHeadPortraitUrl(String userHeadPortraitUrl) {
        this.userHeadPortraitUrl = userHeadPortraitUrl;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getQrcodeUrl() {
        return qrcodeUrl;
    }

    public long getSendRedPacketUid() {
        return sendRedPacketUid;
    }

    public int getIsFollowAnchor() {
        return isFollowAnchor;
    }
}
