/*
 * Holds one comment as a serializable data object: its id, what it hangs under (a root object and
 * a parent comment, each given as an id plus an integer type code from the constants below),
 * author info, text, timestamps, counters and a nested list of child comments of the same type.
 * Besides plain accessors it carries client-side paging state for loading more replies, starting
 * at page 1 with no further replies. Equality and hashing read only commentId, so two instances
 * with the same id count as the same comment in sets, maps and list lookups even when their other
 * fields differ.
 */
package com.solrino.base.bean.data;

import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

public class DataComment implements BaseData {
    /**
     * Fixed serialization id: changing it makes data serialized under the old value fail to
     * deserialize into this class.
     */
    private static final long serialVersionUID = -3107034212926968897L;
    /**
     * Codes for parentType. The values are not contiguous, and most share their number with the
     * ROOT_TYPE_ code of the same name, so a check must use the constant from the right family.
     */
    public static final int PARENT_TYPE_LIVE = 1;
    public static final int PARENT_TYPE_VIDEO = 2;
    public static final int PARENT_TYPE_PIA_TOPIC = 3;
    public static final int PARENT_TYPE_PIA_PRODUCTION = 4;
    public static final int PARENT_TYPE_ACTIVITY = 5;
    public static final int PARENT_TYPE_QUESTION = 6;
    public static final int PARENT_TYPE_COLUMN = 7;
    public static final int PARENT_TYPE_NOVEL = 8;
    public static final int PARENT_TYPE_STAR_STATUS = 9;
    public static final int PARENT_TYPE_NOVEL_DIALOG = 10;
    //视频动态
    public static final int PARENT_TYPE_VIDEO_FEED = 12;
    public static final int PARENT_TYPE_FEED_FLOW = 14;
    public static final int PARENT_TYPE_NOVEL_CHAPTER = 23;
    //电台
    public static final int PARENT_RADIO_ROLE_TYPE = 58;
    //评论的父级评论
    public static final int PARENT_TYPE_COMMENT = 66;

    /**
     * Codes for rootType. Values 1 to 10, 12 and 23 equal the parent codes of the same name, but
     * the radio code differs: 37 here against 58 for PARENT_RADIO_ROLE_TYPE.
     */
    public static final int ROOT_TYPE_LIVE = 1;
    public static final int ROOT_TYPE_VIDEO = 2;
    public static final int ROOT_TYPE_PIA_TOPIC = 3;
    public static final int ROOT_TYPE_PIA_PRODUCTION = 4;
    public static final int ROOT_TYPE_ACTIVITY = 5;
    public static final int ROOT_TYPE_QUESTION = 6;
    public static final int ROOT_TYPE_COLUMN = 7;
    public static final int ROOT_TYPE_NOVEL = 8;
    public static final int ROOT_TYPE_STAR_STATUS = 9;
    public static final int ROOT_TYPE_NOVEL_DIALOG = 10;
    //视频动态
    public static final int ROOT_TYPE_VIDEO_FEED = 12;
    //小说章节评论
    public static final int ROOT_TYPE_NOVEL_CHAPTER = 23;
    //电台
    public static final int ROOT_TYPE_RADIO = 37;

    private long commentId; //评论id
    private int commentType; //评论类型
    private long rootId; //父级对象id
    private int rootType; //父级对象类型
    private long rootSubId;
    private long parentId; //父评论id
    private int parentType; //父评论类型
    private DataLogin userInfo; //用户信息
    private String title;
    private String content; //内容
    private long createTime; //发表时间
    private long updateTime; //更新时间
    private long danmakuTime; //弹幕时间
    private int likeCount; //评论点赞数量
    private int commentCount; //评论回复数量
    private int isLiked; //是否对主题点赞(0:未点赞,1:已点赞)
    /**
     * Nothing initializes this list, so it stays null until set; code that walks the reply tree
     * must check for null at each level.
     */
    private List<DataComment> childCommentRespList; // 子评论数据
    private DataLogin parentUserInfo; // 父评论的用户信息

    /**
     * Both paging fields start at fixed values (no more replies, page 1) on every new instance, so
     * a freshly built comment always asks for the first page of replies until a caller advances
     * replyPageNo.
     */
    private boolean hasMoreReply = false; // 是否有更多回复
    private int replyPageNo = 1; // 当前页数，在更多回复时使用
    // 二级弹幕评论，使用字段
    private long firstLevelCommentId;
    //二级详情经验值
    private int incrExp;
    //是否经验值受限
    private int isExpLimit;
    // 评论是否为神评论
    private boolean isGodComment ;

    public long getCommentId() {
        return commentId;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }

    public int getCommentType() {
        return commentType;
    }

    public void setCommentType(int commentType) {
        this.commentType = commentType;
    }

    public long getRootId() {
        return rootId;
    }

    public void setRootId(long rootId) {
        this.rootId = rootId;
    }

    public int getRootType() {
        return rootType;
    }

    public void setRootType(int rootType) {
        this.rootType = rootType;
    }

    public long getRootSubId() {
        return rootSubId;
    }

    public void setRootSubId(long rootSubId) {
        this.rootSubId = rootSubId;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public int getParentType() {
        return parentType;
    }

    public void setParentType(int parentType) {
        this.parentType = parentType;
    }

    public DataLogin getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(DataLogin userInfo) {
        this.userInfo = userInfo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getDanmakuTime() {
        return danmakuTime;
    }

    public void setDanmakuTime(long danmakuTime) {
        this.danmakuTime = danmakuTime;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    /**
     * 是否被赞，0表示未赞过，1表示已点赞
     */
    public int getIsLiked() {
        return isLiked;
    }

    /**
     * Only the exact value 1 counts as liked; 0 and any other number, such as 2, give false.
     */
    public boolean isLiked() {
        return isLiked == 1 ? true : false;
    }

    public void setIsLiked(int isLiked) {
        this.isLiked = isLiked;
    }

    public List<DataComment> getChildCommentRespList() {
        // Returns the stored list itself, so changes a caller makes to it also change this
        // comment's children.
        return childCommentRespList;
    }

    /**
     * Keeps the caller's list reference rather than a copy; later changes to that list show
     * through this object.
     */
    public void setChildCommentRespList(List<DataComment> childCommentRespList) {
        this.childCommentRespList = childCommentRespList;
    }

    public DataLogin getParentUserInfo() {
        return parentUserInfo;
    }

    public void setParentUserInfo(DataLogin parentUserInfo) {
        this.parentUserInfo = parentUserInfo;
    }

    /**
     * 是否有更多子评论
     */
    public boolean isHasMoreReply() {
        return hasMoreReply;
    }

    /**
     * 设置是否有更多子评论
     */
    public void setHasMoreReply(boolean hasMoreReply) {
        this.hasMoreReply = hasMoreReply;
    }

    /**
     * 当前子评论的页数
     */
    public int getReplyPageNo() {
        // Starts at 1, so page numbering for replies is 1-based.
        return replyPageNo;
    }

    public void setReplyPageNo(int replyPageNo) {
        this.replyPageNo = replyPageNo;
    }

    /**
     * 如果是2级评论，对应的1级评论的id。
     */
    public long getFirstLevelCommentId() {
        return firstLevelCommentId;
    }

    public void setFirstLevelCommentId(long firstLevelCommentId) {
        this.firstLevelCommentId = firstLevelCommentId;
    }

    public int getIncrExp() {
        return incrExp;
    }

    public void setIncrExp(int incrExp) {
        this.incrExp = incrExp;
    }

    public int getIsExpLimit() {
        return isExpLimit;
    }

    public void setIsExpLimit(int isExpLimit) {
        this.isExpLimit = isExpLimit;
    }

    public boolean isGodComment() {
        return isGodComment;
    }

    public void setGodComment(boolean godComment) {
        // The field keeps the "is" prefix while the accessors drop it, so the boolean property
        // these accessors describe is godComment.
        isGodComment = godComment;
    }

    @Override
    public String toString() {
        // Recurses into childCommentRespList through each child's toString, so a deep reply tree
        // yields a long string; rootSubId, the paging fields, firstLevelCommentId, the experience
        // fields and isGodComment are not printed.
        return "DataComment{" +
                "commentId=" + commentId +
                ", commentType=" + commentType +
                ", rootId=" + rootId +
                ", rootType=" + rootType +
                ", parentId=" + parentId +
                ", parentType=" + parentType +
                ", userInfo=" + userInfo +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", createTime=" + createTime +
                ", updateTime=" + updateTime +
                ", danmakuTime=" + danmakuTime +
                ", likeCount=" + likeCount +
                ", commentCount=" + commentCount +
                ", isLiked=" + isLiked +
                ", childCommentRespList=" + childCommentRespList +
                ", parentUserInfo=" + parentUserInfo +
                '}';
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int by XORing its high and low halves, the same result
        // Long.hashCode gives: commentId 5 hashes to 5, while 4294967297 (high half 1, low half 1)
        // hashes to 0.
        return (int) (commentId ^ (commentId >>> 32));
    }

    @Override
    public boolean equals(Object o) {
        // Matches any DataComment, subclasses included, whose commentId is equal; it agrees with
        // hashCode because both read only that id, and null gives false through instanceof.
        return o instanceof DataComment && commentId == ((DataComment) o).getCommentId();
    }
}
