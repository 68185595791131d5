/*
 * Represents one like or comment notice: the acting user's DataLogin info, copy text, time, theme
 * content, jump addresses, the business type, and a picture with its display type and text. It is
 * a plain holder; bizType and picType are meant to be compared against the constants below, but no
 * method here checks or converts them.
 */
package com.solrino.base.bean.data;

import com.solrino.live.network.entity.data.DataLogin;

public class DataPiaPraiseOrCommentMessage implements BaseData {

    /**
     * Under Java serialization this value must stay the same for previously serialized instances
     * to load.
     */
    private static final long serialVersionUID = 903747469935587070L;

    //点赞/评论业务类型
    public static final int BIZ_TYPE_VIDEO = 12; //视频
    public static final int BIZ_TYPE_NOVEL = 23; //小说
    /**
     * The business codes are neither ordered nor contiguous, 12, 23, 10 and 66, so code must match
     * them exactly rather than by range.
     */
    public static final int BIZ_TYPE_NOVEL_COMMENT = 10;//小说评论
    public static final int BIZ_TYPE_REPLY_COMMENT = 66;//回复评论

    // 图片URL展示类型：1-竖图 2-横图 3-正方形
    public static final int PIC_TYPE_VERTICAL = 1;
    /**
     * Picture display types run from 1 to 3; an unset picType of 0 matches none of them.
     */
    public static final int PIC_TYPE_HORIZONTAL = 2;
    public static final int PIC_TYPE_SQUARE = 3;

    /**
     * 用户信息
     */
    private DataLogin userInfo;

    /**
     * 文案
     */
    private String copywriter;

    /**
     * 评论时间
     */
    private long time;

    /**
     * 随片主题内容
     */
    private DataVideoTopicContent themeContent;

    /**
     * 消息记录跳转url
     */
    private String jumpUrl;

    /**
     * 点赞/评论业务类型 见上 BIZ_TYPE_*
     */
    private int bizType;

    /**
     * 图片Url
     */
    private String picUrl;

    /**
     * 评论内容
     */
    private String commentContent;

    /**
     * 评论跳转url
     */
    private String jumpCommentUrl;

    /**
     * 图片URL展示类型：见上 PIC_TYPE_*
     */
    private int picType;

    private String picText;

    /**
     * The no-argument constructor leaves objects null and numbers 0, so bizType 0 and picType 0
     * match none of the constants.
     */
    public DataPiaPraiseOrCommentMessage() {
    }

    public DataLogin getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(DataLogin userInfo) {
        this.userInfo = userInfo;
    }

    public String getCopywriter() {
        return copywriter;
    }

    public void setCopywriter(String copywriter) {
        this.copywriter = copywriter;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public DataVideoTopicContent getThemeContent() {
        return themeContent;
    }

    public void setThemeContent(DataVideoTopicContent themeContent) {
        this.themeContent = themeContent;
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

    public String getPicText() {
        return picText;
    }

    public void setPicText(String picText) {
        this.picText = picText;
    }

    /**
     * Prints every field, nesting userInfo and themeContent through their own toString; a null
     * string field prints as 'null' inside quotes, so it looks the same as the text null.
     */
    @Override
    public String toString() {
        return "DataPiaPraiseOrCommentMessage{"
            + "userInfo=" + userInfo
            + ", copywriter='" + copywriter + '\''
            + ", time=" + time
            + ", themeContent=" + themeContent
            + ", jumpUrl='" + jumpUrl + '\''
            + ", bizType=" + bizType
            + ", picUrl='" + picUrl + '\''
            + ", commentContent='" + commentContent + '\''
            + ", jumpCommentUrl='" + jumpCommentUrl + '\''
            + ", picType=" + picType
            + ", picText='" + picText + '\''
            + '}';
    }
}
