/*
 * Models one entry of a message list, such as a chat session, a like, follow or comment notice, or
 * an official notice, told apart by comparing messageType with the ITEM_ constants. Apart from
 * plain fields, it derives display text. getChatMessageContent turns the latest message in msgResp
 * into a preview string, and getLastUserNickName and getLastUserId read the sender of that
 * message. isAttentionMsg groups the notice types. isTop, isRequesting and attationDataList hold
 * list state kept alongside the server data.
 */
package com.solrino.base.bean.data;

import com.google.gson.Gson;
import com.solrino.base.R;
import com.solrino.base.bean.unitydata.ShareTimelineTypeItemResp;
import com.solrino.base.utils.ResourceUtils;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.ArrayList;
import java.util.List;

public class DataMessage implements BaseData {

    /**
     * 主播匹配相关提醒
     */
    public static final int ITEM_TALKER = 90;

    public static final int ITEM_COMMENT = 66; // 评论点赞 通知
    public static final int ITEM_LIKE = 27;   // 点赞
    public static final int ITEM_FANS = 29;   // 关注
    public static final int ITEM_OFFICIAL = 28;   // 官方
    public static final int ITEM_PERSONAL_MSG = 39; // 私聊消息
    public static final int ITEM_GROUP_MSG = 54;   // 群聊消息
    public static final int ITEM_ATTATIONS = 80; // 关注主播

    /**
     * 提示1  则需要提醒
     */
    private int isRemind;

    private String copywriter; // 文案
    private int messageNumber;  // 消息数量
    /**
     * Compared with the ITEM_ constants above; getChatMessageContent and isAttentionMsg branch on
     * it.
     */
    private int messageType; // 消息类型
    private long sessionId; // 会话id
    private DataLogin userInfo; // 发起人信息
    private DataLogin commentUserInfo; // 评论人信息
    /**
     * Boxed Long, so it can be null when no time was supplied.
     */
    private Long time; // 时间
    private String jumpUrl; // 页面跳转
    private String jumpCommentUrl; // 评论跳转地址
    private String picUrl; // 图片地址
    private String picText; // 列表标题
    private String commentContent; // 评论内容
    private int picType; // 图片类型
    private int bizType; // 业务类型
    /**
     * Typed as DataChatRoomInfo, not as the inner ChatRoomResp class declared at the end of this
     * file.
     */
    private DataChatRoomInfo chatRoomResp;

    public DataChatRoomInfo getChatRoomResp() {
        return chatRoomResp;
    }

    public DataTalkerMatch getTalkerMatch() {
        return talkerMatch;
    }

    public void setTalkerMatch(DataTalkerMatch talkerMatch) {
        this.talkerMatch = talkerMatch;
    }

    /**
     * 联系我们 消息模块
     */
    private DataTalkerMatch talkerMatch;


    public void setChatRoomResp(DataChatRoomInfo chatRoomResp) {
        this.chatRoomResp = chatRoomResp;
    }

    public int getIsRemind() {
        return isRemind;
    }

    public void setIsRemind(int isRemind) {
        this.isRemind = isRemind;
    }

    /**
     * Only the value 1 counts as a reminder; 0, 2 or any other value gives false.
     */
    public boolean isRemind() {
        return isRemind == 1;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public String getCopywriter() {
        return copywriter;
    }

    public void setCopywriter(String copywriter) {
        this.copywriter = copywriter;
    }

    public DataLogin getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(DataLogin userInfo) {
        this.userInfo = userInfo;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public int getBizType() {
        return bizType;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getPicText() {
        return picText;
    }

    public void setPicText(String picText) {
        this.picText = picText;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public String getJumpCommentUrl() {
        return jumpCommentUrl;
    }

    public void setJumpCommentUrl(String jumpCommentUrl) {
        this.jumpCommentUrl = jumpCommentUrl;
    }

    public int getPicType() {
        return picType;
    }

    public void setPicType(int picType) {
        this.picType = picType;
    }

    public int getMessageNumber() {
        return messageNumber;
    }

    public void setMessageNumber(int messageNumber) {
        this.messageNumber = messageNumber;
    }

    public DataLogin getCommentUserInfo() {
        return commentUserInfo;
    }

    public void setCommentUserInfo(DataLogin commentUserInfo) {
        this.commentUserInfo = commentUserInfo;
    }

    /**
     * 获得聊天信息内容
     */
    public String getChatMessageContent() {
        // Only group and private chat entries get a preview; every other messageType falls through
        // to the empty string.
        if (messageType == ITEM_GROUP_MSG || messageType == ITEM_PERSONAL_MSG) {
            DataChatMsgContent dataChatMsgContent = getMsgResp();
            if (dataChatMsgContent != null) {
                // A text message returns its text content directly.
                if (dataChatMsgContent.isTxtMsg()) {
                    return dataChatMsgContent.getTxtContentResp().getContent();
                } else if (dataChatMsgContent.isSysMsg() && dataChatMsgContent.getSysContentResp() != null
                        && dataChatMsgContent.getSysContentResp().getType() == 1001) {
                    String extContent = dataChatMsgContent.getSysContentResp().getExtContent();
                    Gson gson = new Gson();
                    DataMatchSuccess dataMatchSuccess = gson.fromJson(extContent, DataMatchSuccess.class);
                    // Gson returns null for a null or empty extContent, and this check turns that
                    // case into an empty string.
                    return dataMatchSuccess != null ? dataMatchSuccess.getContent() : "";
                } else if (dataChatMsgContent.isImgMsg()) {
                    // Image and audio messages show a fixed localized label from resources instead
                    // of a message body.
                    return ResourceUtils.getString(R.string.msg_center_img_type_msg);
                } else if (dataChatMsgContent.isAudioMsg()) {
                    return ResourceUtils.getString(R.string.msg_center_audio_type_msg);
                } else if (dataChatMsgContent.isShareDynamicMsg()) {
                    // A shared dynamic shows its session copywriting; a null item falls through to
                    // the empty string.
                    ShareTimelineTypeItemResp dynamicItem = dataChatMsgContent.getDynamicContentResp();
                    if (dynamicItem != null) {
                        return dynamicItem.getSessionCopywriting();
                    }
                }
            }
        }
        // Reached for non-chat types, a null msgResp, unrecognised message kinds and the null
        // dynamic case.
        return "";
    }

    public long getSessionId() {
        return sessionId;
    }

    public void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    public long getLatestLetterTime() {
        return latestLetterTime;
    }

    public void setLatestLetterTime(long latestLetterTime) {
        this.latestLetterTime = latestLetterTime;
    }

    public DataChatMsgContent getMsgResp() {
        return msgResp;
    }

    public void setMsgResp(DataChatMsgContent msgResp) {
        this.msgResp = msgResp;
    }

    /**
     * Reads the nickname of the sender of the latest message in msgResp, which is not the userInfo
     * field of this entry. Returns an empty string when msgResp or its user is null.
     */
    public String getLastUserNickName() {
        if (msgResp != null) {
            DataLogin msgUserInfo = msgResp.getUserInfo();
            if (msgUserInfo != null) {
                return msgUserInfo.getNickname();
            }
        }
        return "";
    }

    /**
     * Same path as getLastUserNickName, but returns the sender id, with 0 standing for a missing
     * msgResp or user.
     */
    public long getLastUserId() {
        if (msgResp != null) {
            DataLogin msgUserInfo = msgResp.getUserInfo();
            if (msgUserInfo != null) {
                return msgUserInfo.getId();
            }
        }
        return 0;
    }


    /**
     * Primitive long, so it is 0 when never set.
     */
    private long latestLetterTime;  // 最新私信时间
    private DataChatMsgContent msgResp; // 消息详情

    /**
     * @return 是否是点赞评论或者关注
     */
    public boolean isAttentionMsg() {
        // True for exactly four types: like, fans, official and comment. Private and group chats,
        // ITEM_TALKER and ITEM_ATTATIONS give false.
        return (messageType == ITEM_LIKE) || (messageType == ITEM_FANS) || (messageType == ITEM_OFFICIAL) || (messageType == ITEM_COMMENT);
    }

    public List<DataMessage> getAttationDataList() {
        return attationDataList;
    }

    public void setAttationDataList(List<DataMessage> attationDataList) {
        this.attationDataList = attationDataList;
    }

    // 点赞或关注，将日程消息隐藏后，该点赞关注列表才应该显示出来
    private List<DataMessage> attationDataList = new ArrayList<>();

    public boolean isTop() {
        return isTop;
    }

    public void setTop(boolean top) {
        isTop = top;
    }

    // 是否置顶
    private boolean isTop;

    public boolean isRequesting() {
        return isRequesting;
    }

    public void setRequesting(boolean requesting) {
        isRequesting = requesting;
    }

    // 从服务器拉取置顶会话成功之前，如果的初始化，该会话是否是置顶会话，实际是拉取列表时候优化点赞关注消息展示的一个标识
    private boolean isRequesting;

    /**
     * Non-static inner class, so an instance made outside DataMessage needs an enclosing object,
     * as in outer.new ChatRoomResp().
     */
    public class ChatRoomResp {
        private long id;   // 房间id
        private String name;    // 房间名称
        private String backgroundPic;   // 背景图片
        private long ownerId;   // 房主

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getBackgroundPic() {
            return backgroundPic;
        }

        public void setBackgroundPic(String backgroundPic) {
            this.backgroundPic = backgroundPic;
        }

        public long getOwnerId() {
            return ownerId;
        }

        public void setOwnerId(long ownerId) {
            this.ownerId = ownerId;
        }
    }
}
