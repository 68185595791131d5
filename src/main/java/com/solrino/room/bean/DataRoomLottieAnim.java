/*
 * Data for a full-screen lottie animation in a room, filled by parsing or by its setters.
 * senderUid and senderHeaderUrl have only getters, so only parsing can fill them; local code can
 * also set every other field.
 */
package com.solrino.room.bean;

import java.io.Serializable;

/**
 * 直播间全屏lottie动画的数据：动画id、送礼者/收礼者及其头像、文案.
 */
public class DataRoomLottieAnim implements Serializable {

    private long lottieId;
    private long senderUid;
    private String senderHeaderUrl;
    private long receiverUid;
    private String receiverHeaderUrl;
    private String userNickName;
    private String userNameDesc;
    private String lottieDesc;
    private String rewardDesc;
    /**
     * False unless parsing or setCustomAnimView sets it.
     */
    private boolean customAnimView;

    public long getLottieId() {
        return lottieId;
    }

    public void setLottieId(long lottieId) {
        this.lottieId = lottieId;
    }

    public long getSenderUid() {
        return senderUid;
    }

    public String getSenderHeaderUrl() {
        return senderHeaderUrl;
    }

    public long getReceiverUid() {
        return receiverUid;
    }

    /**
     * The setters do no checks, so any value is stored as given, including null for the strings.
     */
    public void setReceiverUid(long receiverUid) {
        this.receiverUid = receiverUid;
    }

    public String getReceiverHeaderUrl() {
        return receiverHeaderUrl;
    }

    public void setReceiverHeaderUrl(String receiverHeaderUrl) {
        this.receiverHeaderUrl = receiverHeaderUrl;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public String getUserNameDesc() {
        return userNameDesc;
    }

    public void setUserNameDesc(String userNameDesc) {
        this.userNameDesc = userNameDesc;
    }

    public String getLottieDesc() {
        return lottieDesc;
    }

    public void setLottieDesc(String lottieDesc) {
        this.lottieDesc = lottieDesc;
    }

    public String getRewardDesc() {
        return rewardDesc;
    }

    public void setRewardDesc(String rewardDesc) {
        this.rewardDesc = rewardDesc;
    }

    public boolean isCustomAnimView() {
        return customAnimView;
    }

    public void setCustomAnimView(boolean customAnimView) {
        this.customAnimView = customAnimView;
    }
}
