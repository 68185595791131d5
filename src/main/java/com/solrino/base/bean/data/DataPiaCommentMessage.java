/*
 * Represents one new-comment notice: the copy text, the comment, its theme content and a jump
 * address, with accessors and a toString for logging.
 */
package com.solrino.base.bean.data;

public class DataPiaCommentMessage implements BaseData {


    /**
     * Under Java serialization this value must stay the same for previously serialized instances
     * to load.
     */
    private static final long serialVersionUID = 4675263894519892286L;

    /**
     * 文案
     */
    private String copywriter;

    /**
     * 新评论信息
     */
    private DataComment commentInfo;

    /**
     * 随片主题内容
     */
    private DataVideoTopicContent themeContent;

    /**
     * 消息记录跳转url
     */
    private String jumpUrl;

    /**
     * The explicit no-argument constructor leaves every field null.
     */
    public DataPiaCommentMessage() {
    }

    public String getCopywriter() {
        return copywriter;
    }

    public void setCopywriter(String copywriter) {
        this.copywriter = copywriter;
    }

    public DataComment getCommentInfo() {
        return commentInfo;
    }

    public void setCommentInfo(DataComment commentInfo) {
        this.commentInfo = commentInfo;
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

    /**
     * Nested objects print through their own toString and null fields print as null; string fields
     * are wrapped in single quotes.
     */
    @Override
    public String toString() {
        return "DataPiaCommentMessage{"
            + "copywriter='" + copywriter + '\''
            + ", commentInfo=" + commentInfo
            + ", themeContent=" + themeContent
            + ", jumpUrl='" + jumpUrl + '\''
            + '}';
    }
}
