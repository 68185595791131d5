/*
 * Holds one user's mic-seat state in a room, on top of the question bean it extends. That state
 * covers identity and role, seat order, the price and prompt for asking to go on the mic, the
 * user's diamonds, mic status, fan-group flag and intimacy. Values come either from the setters or
 * from a DataWriteMicInfo, and setMicPrice keeps isPaid in step with the price. Two converters
 * turn beans into DataLogin entries, building each head portrait URL from the user id with
 * StringUtils.
 */
package com.solrino.base.bean.data;

import com.solrino.base.utils.StringUtils;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.ArrayList;
import java.util.List;

public class DataMicBean extends DataQuestionBean {

    /**
     * Status codes kept as plain ints; nothing in this class checks that a field holds one of
     * them.
     */
    public static final int MIC_LIST_STATUS_IDLE = 0;
    public static final int MIC_LIST_STATUS_LOADING = 1;
    public static final int MIC_LIST_STATUS_ON_MIC = 2;

    /**
     * A second set of codes also running 0 to 2, so a bare value alone does not show which set it
     * belongs to.
     */
    public static final int MIC_STATUS_IDEL = 0;
    public static final int MIC_STATUS_MUTE = 1;
    public static final int MIC_STATUS_CLOSE = 2;

    private int role;
    /**
     * 上麦顺序
     */
    private int onMicSequence;

    /**
     * 正在上麦的用户id
     */
    private long loadingUid;

    /**
     * 上下麦状态
     */
    private int customStatus;

    /**
     * User id; it alone decides equals and is the key the head portrait URL is built from.
     */
    private long id;
    private String nickname;

    /**
     * 申请上麦弹窗内容
     */
    private String micReason;

    /**
     * 申请上麦所需哟个水晶
     */
    private long micPrice;

    /**
     * 用户的钻石数
     */
    private Long diamond;

    /**
     * 麦位状态
     */
    private int micStatus;

    private long hostUid;

    private long communicateId;

    /**
     * Set to 1 when setMicPrice gets a price above zero and 0 otherwise; setIsPaid can later
     * overwrite it with any int.
     */
    private int isPaid;

    private long requestTime;

    private boolean isFansBuyGroup;

    public DataMicBean() {
    }

    /**
     * 上麦的亲密度
     */
    private int intimacy;

    /**
     * Copies the mic fields from a DataWriteMicInfo, including the inherited avatarFrame. micPrice
     * is assigned to the field directly rather than through setMicPrice, so isPaid keeps its
     * default 0 here even for a positive price.
     */
    public DataMicBean(DataWriteMicInfo dataWriteMicInfo) {
        this.id = dataWriteMicInfo.getId();
        this.role = dataWriteMicInfo.getRole();
        this.nickname = dataWriteMicInfo.getNickname();
        this.micReason = dataWriteMicInfo.getMicReason();
        this.micPrice = dataWriteMicInfo.getMicPrice();
        this.diamond = dataWriteMicInfo.getDiamond();
        this.micStatus = dataWriteMicInfo.getMicStatus();
        this.avatarFrame = dataWriteMicInfo.getAvatarFrame();
    }

    public long getHostUid() {
        return hostUid;
    }

    public void setHostUid(long hostUid) {
        this.hostUid = hostUid;
    }

    public long getCommunicateId() {
        return communicateId;
    }

    public void setCommunicateId(long communicateId) {
        this.communicateId = communicateId;
    }

    public int getIsPaid() {
        return isPaid;
    }

    public void setIsPaid(int isPaid) {
        this.isPaid = isPaid;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    public long getLoadingUid() {
        return loadingUid;
    }

    public void setLoadingUid(long loadingUid) {
        this.loadingUid = loadingUid;
    }

    public int getCustomStatus() {
        return customStatus;
    }

    public void setCustomStatus(int customStatus) {
        this.customStatus = customStatus;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getMicReason() {
        return micReason;
    }

    public void setMicReason(String micReason) {
        this.micReason = micReason;
    }

    public long getMicPrice() {
        return micPrice;
    }

    public void setMicPrice(long micPrice) {
        this.micPrice = micPrice;
        // Derives the paid flag from the price: a price of 50 gives isPaid 1, while 0 or any
        // negative price gives 0.
        isPaid = micPrice > 0 ? 1 : 0;
    }

    public int getOnMicSequence() {
        return onMicSequence;
    }

    public void setOnMicSequence(int onMicSequence) {
        this.onMicSequence = onMicSequence;
    }

    /**
     * Boxed, so on a bean made with the no-argument constructor this returns null until setDiamond
     * is called, and unboxing it then throws NullPointerException.
     */
    public Long getDiamond() {
        return diamond;
    }

    public void setDiamond(long diamond) {
        this.diamond = diamond;
    }

    public int getMicStatus() {
        return micStatus;
    }

    public void setMicStatus(int micStatus) {
        this.micStatus = micStatus;
    }

    /**
     * Compares user ids only, so two beans for the same user count as equal whatever their status
     * or price, for example in List.contains or List.remove.
     */
    @Override
    public boolean equals(Object o) {
        return this.id
                == ((DataMicBean) o).getId();
    }

    @Override
    public String toString() {
        return "DataMicBean{" + "role="
                + role
                + ", onMicSequence="
                + onMicSequence
                + ", loadingUid="
                + loadingUid
                + ", customStatus="
                + customStatus
                + ", id="
                + id
                + ", nickname='"
                + nickname
                + '\''
                + ", micReason='"
                + micReason
                + '\''
                + ", micPrice="
                + micPrice
                + ", diamond="
                + diamond
                + ", micStatus="
                + micStatus
                + ", hostUid="
                + hostUid
                + ", communicateId="
                + communicateId
                + ", isPaid="
                + isPaid
                + ", requestTime="
                + requestTime
                + '}';
    }

    public void setMicIntimacy(int intimacy) {
        this.intimacy = intimacy;
    }

    public int getIntimacy() {
        return intimacy;
    }

    public boolean isFansBuyGroup() {
        return isFansBuyGroup;
    }

    public void setFansBuyGroup(boolean fansBuyGroup) {
        isFansBuyGroup = fansBuyGroup;
    }

    /**
     * Maps each non-null bean to a DataLogin with its nickname, id and an id-derived portrait URL.
     * A null or empty input returns null rather than an empty list, and null elements are skipped,
     * so [a, null, b] yields two entries in the same order.
     */
    public static List<DataLogin> micBeanTransToDataLogin(List<DataMicBean> list) {
        if (list == null || list.size() == 0) {
            return null;
        }
        List<DataLogin> dataLogins = new ArrayList<>();
        for (DataMicBean micBean : list) {
            if (micBean != null) {
                DataLogin dataLogin = new DataLogin();
                dataLogin.setNickname(micBean.nickname);
                dataLogin.setId(micBean.id);
                String headPortraitUrl = StringUtils.getHeadPortraitUrl(micBean.id);
                dataLogin.setHeadPortraitUrl(headPortraitUrl);
                dataLogins.add(dataLogin);
            }
        }
        return dataLogins;
    }

    /**
     * Builds a DataLogin from this bean's id and id-derived portrait URL; the nickname is not
     * copied. Only the first inherited avatar frame is used, its URL becoming the pic URL of a new
     * one-element DataAvatarFrame list. With a null or empty frame list no avatar frame list is
     * set.
     */
    public DataLogin micBeanToDataLogin() {
        DataLogin result = new DataLogin();
        result.setId(id);
        String headPortraitUrl = StringUtils.getHeadPortraitUrl(id);
        result.setHeadPortraitUrl(headPortraitUrl);
        List<DataIMAvatarDecorFrame> frames = getAvatarFrame();
        if (frames != null) {
            if (frames.size() > 0) {
                DataAvatarFrame dataAvatarFrame = new DataAvatarFrame();
                dataAvatarFrame.setPicUrl(frames.get(0).getUrl());
                List<DataAvatarFrame> dataAvatarFrames = new ArrayList<>();
                dataAvatarFrames.add(dataAvatarFrame);
                result.setAvatarFrameList(dataAvatarFrames);
            }
        }
        return result;
    }
}
