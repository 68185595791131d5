/*
 * Describes one instant message: its ids, creation time, a DataLogin user object, send state and a
 * msgType code that tells which of several content objects applies. The is*Msg helpers compare
 * msgType against the MSG_TYPE constants, so reading code can branch on the kind before reaching
 * into the matching text, image, system, audio or shared content. The type field marks whether an
 * incoming item should be inserted as new or replace the locally cached entry, using the same 0
 * and 1 values as the MSG_HANDLE_TYPE constants, and sendStatus takes the codes in the nested
 * SendStatus class. isAudioPlaying is a plain flag that starts false.
 */
package com.solrino.base.bean.data;

import com.solrino.base.bean.unitydata.ShareTimelineTypeItemResp;
import com.solrino.live.network.entity.data.DataLogin;

/**
 * 数据－im 聊天消息
 */
public class DataChatMsgContent implements BaseData {

    /**
     * 欢迎语
     */
    public static final int MSG_TYPE_SYSTEM = 5;

    /**
     * picture
     */
    public static final int MSG_TYPE_IMG = 2;

    /**
     * text
     */
    public static final int MSG_TYPE_TXT = 1;

    public static final int MSG_TYPE_VIDEO = 4;

    /**
     * audio
     */
    public static final int MSG_TYPE_AUDIO = 3;

    /**
     * share content
     */
    public static final int MSG_TYPE_SHARE = 6;

    /**
     * The 1 and 0 here are the values documented for the type field below: 1 means update the
     * cached entry and 0 means insert a new one.
     */
    public static final int MSG_HANDLE_TYPE_UPDATE = 1;

    public static final int MSG_HANDLE_TYPE_NEW = 0;

    /**
     * Fixed stream id for Java serialization; if instances are serialized that way, changing it
     * makes previously written data unreadable by this class.
     */
    private static final long serialVersionUID = -4572158956346748160L;
    /**
     * 私信id
     */
    private long clientMsgId;

    public long getClientMsgId() {
        return clientMsgId;
    }

    public void setClientMsgId(long clientMsgId) {
        this.clientMsgId = clientMsgId;
    }

    public long getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(long versionCode) {
        this.versionCode = versionCode;
    }

    /**
     * 版本号
     */
    private long versionCode;
    // 消息发送状态
    private int sendStatus;
    private long uniqueId;
    private long sessionId;

    private long createTime;
    private long msgId;
    /**
     * Selects which content object is meaningful; e.g. msgType 2 makes isImgMsg() true and every
     * other helper false, while a code no helper checks, such as 4, makes all of them false.
     */
    private int msgType;
    private DataChatTxtMsgContent txtContentResp;
    private DataChatImgMsgContent imgContentResp;

    // 文本消息的内容扩展
    private DataChatMsgExtension extResp;

    private ShareTimelineTypeItemResp dynamicContentResp;

    /**
     * Returns the stored DataLogin reference, null until set.
     */
    public DataLogin getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(DataLogin userInfo) {
        this.userInfo = userInfo;
    }

    private DataLogin userInfo;

    private DataChatSystemMsgContent sysContentResp;

    /**
     * Starts false and is left out of toString.
     */
    private boolean isAudioPlaying;

    private DataChatAudioMsgContent audioContentResp;

    /**
     * 伪增量拉取新消息的标志
     * 0：表示应该插入新数据，1：表示应该更新本地缓存中的当前条目为最新的条目
     *
     * @Fields type : 默认为0
     */
    private int type;

    /**
     * 若为点我上新的消息，则为创建该消息的号主id
     */
    private long mid;
    /**
     * 若为被关注者上新的消息，则为创建该消息的被关注者Id
     */
    private long receiveId;
    /**
     * 头像悬浮框url
     */
    private String headBoxUrl;

    /**
     * Each helper only compares msgType with one constant; none checks that the matching content
     * object, such as txtContentResp, is non-null.
     */
    public boolean isTxtMsg() {
        return msgType == MSG_TYPE_TXT;
    }

    public boolean isSysMsg() {
        return msgType == MSG_TYPE_SYSTEM;
    }

    public boolean isImgMsg() {
        return msgType == MSG_TYPE_IMG;
    }

    public boolean isAudioMsg() {
        return msgType == MSG_TYPE_AUDIO;
    }

    public boolean isShareDynamicMsg() {
        return msgType == MSG_TYPE_SHARE;
    }

    public boolean isAudioPlaying() {
        return isAudioPlaying;
    }

    public void setAudioPlaying(boolean audioPlaying) {
        this.isAudioPlaying = audioPlaying;
    }

    public long getSessionId() {
        return sessionId;
    }

    public void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public DataChatTxtMsgContent getTxtContentResp() {
        return txtContentResp;
    }

    public void setTxtContentResp(DataChatTxtMsgContent txtContentResp) {
        this.txtContentResp = txtContentResp;
    }

    public DataChatImgMsgContent getImgContentResp() {
        return imgContentResp;
    }

    public void setImgContentResp(DataChatImgMsgContent imgContentResp) {
        this.imgContentResp = imgContentResp;
    }

    public DataChatSystemMsgContent getSysContentResp() {
        return sysContentResp;

    }

    public void setSysContentResp(DataChatSystemMsgContent sysContentResp) {
        this.sysContentResp = sysContentResp;
    }

    public DataChatAudioMsgContent getAudioContentResp() {
        return audioContentResp;
    }

    public void setAudioContentResp(DataChatAudioMsgContent audioContentResp) {
        this.audioContentResp = audioContentResp;
    }

    public DataChatMsgExtension getExtResp() {
        return extResp;
    }

    public void setExtResp(DataChatMsgExtension extResp) {
        this.extResp = extResp;
    }

    public ShareTimelineTypeItemResp getDynamicContentResp() {
        return dynamicContentResp;
    }

    public void setDynamicContentResp(ShareTimelineTypeItemResp dynamicContentResp) {
        this.dynamicContentResp = dynamicContentResp;
    }

    public int getType() {
        return type;
    }

    /**
     * Stores any int; only 0 (insert) and 1 (update) carry the meaning the field comment gives.
     */
    public void setType(int type) {
        this.type = type;
    }

    public long getMid() {
        return mid;
    }

    public void setMid(long mid) {
        this.mid = mid;
    }

    public long getReceiveId() {
        return receiveId;
    }

    public void setReceiveId(long receiveId) {
        this.receiveId = receiveId;
    }

    public String getHeadBoxUrl() {
        return headBoxUrl;
    }

    public void setHeadBoxUrl(String headBoxUrl) {
        this.headBoxUrl = headBoxUrl;
    }

    /**
     * 发送状态
     */
    public static final class SendStatus {
        /**
         * 发送成功
         */
        public final static int SEND_STATUS_SEND_SUCCESS = 0;
        /**
         * 发送失败
         */
        public final static int SEND_STATUS_SEND_FAIL = -1;

        /**
         * 发送中
         */
        public final static int SEND_STATUS_SENDING = 1;

        /**
         * 发送失败(未关注)
         */
        public final static int SEND_STATUS_FAIL_BY_UNFOLLOWED = -2;
    }

    public long getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(long uniqueId) {
        this.uniqueId = uniqueId;
    }

    public int getSendStatus() {
        return sendStatus;
    }

    /**
     * Takes the codes defined in SendStatus; the field defaults to 0, which equals
     * SEND_STATUS_SEND_SUCCESS, so a freshly built object reads as sent until another status is
     * set.
     */
    public void setSendStatus(int sendStatus) {
        this.sendStatus = sendStatus;
    }

    @Override
    public String toString() {
        // Omits sysContentResp, audioContentResp, dynamicContentResp and isAudioPlaying; nested
        // content objects print through their own toString, and null ones print as null.
        return "DataChatMsgContent{" +
                "sessionId=" + sessionId +
                ", createTime=" + createTime +
                ", msgId=" + msgId +
                ", msgType=" + msgType +
                ", txtContentResp=" + txtContentResp +
                ", imgContentResp=" + imgContentResp +
                ", extResp=" + extResp +
                ", userInfo=" + userInfo +
                ", sendStatus=" + sendStatus +
                ", uniqueId=" + uniqueId +
                ", versionCode=" + versionCode +
                ", clientMsgId=" + clientMsgId +
                ", headBoxUrl=" + headBoxUrl +
                ", type=" + type +
                ", mid=" + mid +
                ", receiveId=" + receiveId +
                '}';
    }
}
