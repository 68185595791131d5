/*
 * Holds one personal post entry as public fields that are read and written directly, with no
 * accessors; toString lists every field for logging.
 */
package com.solrino.base.bean.data;

/**
 * Because the fields are public, callers can change counts such as likeNumber directly. Nothing
 * here keeps likeNumber in step with isLiked, or commentNumber with commentResp. itemType, status
 * and recommend are plain ints with no checks.
 */
public class DataStarBean implements BaseData {
    // 动态id
    public long dynamicId;
    // 用户id
    public long uid;
    // 关联的id
    public long itemId;
    // 0直播预告1回放2活动
    public int itemType;
    // 直播主题
    public String liveTopic;
    // 主题描述
    public String topicDesc;
    // 创建时间
    public long createTime;
    // 更新时间
    public long updateTime;
    // 发布时间
    public long startTime;
    // 结束时间
    public long endTime;
    // 状态
    public int status;
    // 	封面
    public String backPic;
    // 视频地址
    public String vedioUrl;
    // 是否轮播，1置顶
    public int recommend;
    // 评论数
    public long commentNumber;
    // 点赞数
    public long likeNumber;
    // 是否点过赞
    public boolean isLiked;
    // 是否关注用户
    public boolean isFollowed;
    // 评论内容
    public DataComment commentResp;

    /**
     * Strings are printed in quotes and commentResp through its own toString; a null field prints
     * as null rather than throwing.
     */
    @Override
    public String toString() {
        return "DataStarBean{" +
                "dynamicId=" + dynamicId +
                ", uid=" + uid +
                ", itemId=" + itemId +
                ", itemType=" + itemType +
                ", liveTopic='" + liveTopic + '\'' +
                ", topicDesc='" + topicDesc + '\'' +
                ", createTime=" + createTime +
                ", updateTime=" + updateTime +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", status=" + status +
                ", backPic='" + backPic + '\'' +
                ", vedioUrl='" + vedioUrl + '\'' +
                ", recommend=" + recommend +
                ", commentNumber=" + commentNumber +
                ", likeNumber=" + likeNumber +
                ", isLiked=" + isLiked +
                ", isFollowed=" + isFollowed +
                ", commentResp=" + commentResp +
                '}';
    }
}
