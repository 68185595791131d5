/*
 * A mutable event object: the sender fills the fields that fit its contentType through setters and
 * posts it, and receivers read them back through getters. Several accessors are aliases over one
 * field, so two names can read or write the same value. Any field the sender leaves unset keeps
 * its Java default of 0, false or null.
 */
package com.solrino.base.event;

import com.solrino.base.bean.data.DataComment;

import java.util.List;

/**
 * Posted when a user or a content's follow, like, comment, play or reward state changes, so that
 * every list showing it can update. contentType tells which of the values changed.
 */
public class FollowEvent {

    /**
     * Which kind of change the event carries.
     */
    public enum ContentTypes {
        ContentTypeFollow,
        ContentTypeLike,
        ContentTypeComment,
        ContentTypeCommentAndLike,
        ContentTypeCommentAndLikeAndPlayCount,
        VideoReward
    }

    /**
     * Null until setContentType is called; a receiver switching on it must handle that case.
     */
    private ContentTypes contentType;
    private long uid;
    private boolean followed;
    private int eventCode;
    private boolean needRefresh;
    /**
     * Written by setType and read by getItemType.
     */
    private int itemType;
    private int bizType;
    private long contentId;
    private boolean liked;
    private long likeCount;
    private int commentCount;
    /**
     * Shared by setComments and setTopComments; whichever is called last wins.
     */
    private List<DataComment> commentRespList;
    private int playCount;
    private int forwardCount;
    /**
     * hashCode of the object that posted the event, so that it can skip its own event.
     */
    private int senderHash;
    /**
     * Read back through getSourceHashCode.
     */
    private int sourceId;
    private int tipLevel;
    /**
     * Filled by setRewardAmount, whose int argument is widened to long; tipDiamond below is filled
     * by setRewardValue.
     */
    private long tipAmount;
    private long tipDiamond;
    private long totalTipDiamond;

    public ContentTypes getContentType() {
        return contentType;
    }

    public void setContentType(ContentTypes contentType) {
        this.contentType = contentType;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    /**
     * The user whose follow state changed: the same value as getUid.
     */
    public long getUserId() {
        return uid;
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    /**
     * Alias of setFollowed; both write the followed field.
     */
    public void setFollow(boolean follow) {
        this.followed = follow;
    }

    public void setEventCode(int eventCode) {
        this.eventCode = eventCode;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    public int getItemType() {
        return itemType;
    }

    /**
     * Sets itemType, a field separate from contentType and bizType.
     */
    public void setType(int type) {
        this.itemType = type;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public long getContentId() {
        return contentId;
    }

    public void setContentId(long contentId) {
        this.contentId = contentId;
    }

    /**
     * The video the event is about: the content id.
     */
    public long getVideoResId() {
        return contentId;
    }

    public boolean isLiked() {
        return liked;
    }

    /**
     * Same value as isLiked, offered under a second name.
     */
    public boolean getIsLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public long getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(long likeCount) {
        this.likeCount = likeCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public List<DataComment> getCommentRespList() {
        return commentRespList;
    }

    /**
     * Stores the list reference itself, so later changes to that list show through the event.
     */
    public void setComments(List<DataComment> comments) {
        this.commentRespList = comments;
    }

    public void setTopComments(List<DataComment> topComments) {
        this.commentRespList = topComments;
    }

    public int getPlayCount() {
        return playCount;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public int getForwardCount() {
        return forwardCount;
    }

    public int getSenderHash() {
        return senderHash;
    }

    public void setSenderHash(int senderHash) {
        this.senderHash = senderHash;
    }

    /**
     * Returns the value stored by setSourceId.
     */
    public int getSourceHashCode() {
        return sourceId;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    public int getTipLevel() {
        return tipLevel;
    }

    public long getTipAmount() {
        return tipAmount;
    }

    /**
     * Example: setRewardAmount(50) makes getTipAmount return 50L.
     */
    public void setRewardAmount(int rewardAmount) {
        this.tipAmount = rewardAmount;
    }

    public long getTipDiamond() {
        return tipDiamond;
    }

    /**
     * Sets tipDiamond, which getTipDiamond reads back.
     */
    public void setRewardValue(long rewardValue) {
        this.tipDiamond = rewardValue;
    }

    public long getTotalTipDiamond() {
        return totalTipDiamond;
    }
}
