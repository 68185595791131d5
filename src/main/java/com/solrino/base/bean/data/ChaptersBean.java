/*
 * Holds one novel chapter as a feed entry. The fields are filled from JSON, and the DynamicModel
 * methods expose them to code that shows feed items. getId returns chapterId, so the chapter id is
 * the item's identity in the feed. The like, follow, comment-count and comment-list setters let
 * that code change states and counts in place after the user acts. The novel, user and group
 * details arrive as nested beans.
 */
package com.solrino.base.bean.data;

import com.google.gson.annotations.SerializedName;
import com.solrino.base.bean.unitydata.DynamicModel;
import com.solrino.live.network.entity.data.DataLogin;

import org.json.JSONObject;

import java.util.List;

/**
 * 小说章节; as a feed item it is a DynamicModel whose id is the chapter id.
 */
public class ChaptersBean implements BaseData, DynamicModel {
    private long chapterId;
    /**
     * Besides being parsed, it can be attached later through setUserResp.
     */
    private DataLogin userResp;
    private int isRecommend;
    private int isTop;
    /**
     * Kept as a raw org.json object rather than a bean.
     */
    private JSONObject extraExposureData;
    private long novelId;
    private DataNovelDetailWithUserInfo novelResp;
    private int chapterRank;
    /**
     * Integer rather than int, so a missing price stays null instead of reading as 0.
     */
    private Integer price;
    private int viewCount;
    /**
     * The JSON key is "isLiked", as in DataNovelDetailWithUserInfo.
     */
    @SerializedName("isLiked")
    private int isLike;
    /**
     * The counts are plain ints that the setters overwrite. Nothing here keeps them in step with
     * isLike or commentRespList.
     */
    private int likeCount;
    private int commentCount;
    private int isFollowed;
    private String dynamicTitle;
    private String dynamicDate;
    private DataGroup groupResp;
    private DataPartyInfo groupActivityResp;
    private List<DataTag> tagList;
    private List<DataComment> commentRespList;
    private List<DataComment> godCommentRespList;

    public long getChapterId() {
        return chapterId;
    }

    public DataLogin getUserResp() {
        return userResp;
    }

    public int getIsRecommend() {
        return isRecommend;
    }

    public void setIsRecommend(int isRecommend) {
        this.isRecommend = isRecommend;
    }

    public int getIsTop() {
        return isTop;
    }

    public JSONObject getExtraExposureData() {
        return extraExposureData;
    }

    public long getNovelId() {
        return novelId;
    }

    public DataNovelDetailWithUserInfo getNovelResp() {
        return novelResp;
    }

    public int getChapterRank() {
        return chapterRank;
    }

    public Integer getPrice() {
        return price;
    }

    public int getViewCount() {
        return viewCount;
    }

    public int getIsLike() {
        return isLike;
    }

    public int getLikeCount() {
        return likeCount;
    }

    /**
     * The chapter id doubles as the feed item id, so two entries for the same chapter share an id.
     */
    @Override
    public long getId() {
        return chapterId;
    }

    @Override
    public void setUserResp(DataLogin dataLogin) {
        this.userResp = dataLogin;
    }

    @Override
    public int getCommentCount() {
        return commentCount;
    }

    @Override
    public CharSequence getDynamicTitle() {
        // Stored as a String but returned as CharSequence to match DynamicModel.
        return dynamicTitle;
    }

    @Override
    public List<DataComment> getCommentRespList() {
        return commentRespList;
    }

    @Override
    public List<DataComment> getGodCommentRespList() {
        return godCommentRespList;
    }

    @Override
    public String getDynamicDate() {
        return dynamicDate;
    }

    @Override
    public int getIsFollowed() {
        return isFollowed;
    }

    @Override
    public DataGroup getGroupResp() {
        return groupResp;
    }

    @Override
    public DataPartyInfo getGroupActivityResp() {
        return groupActivityResp;
    }

    @Override
    public List<DataTag> getTagList() {
        return tagList;
    }

    @Override
    public void setIsFollowed(int isFollowed) {
        this.isFollowed = isFollowed;
    }

    @Override
    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    @Override
    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    @Override
    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    @Override
    public void setCommentRespList(List<DataComment> commentRespList) {
        this.commentRespList = commentRespList;
    }

    @Override
    public void setGodCommentRespList(List<DataComment> godCommentRespList) {
        this.godCommentRespList = godCommentRespList;
    }
}
