/*
 * Holds a novel's detail data: identity, title, chapter counts, cover strings, timestamps,
 * counters, author nickname, follow state, and several tag and label lists. Each accessor reads or
 * writes one field with no checks, so any value can be stored. Primitive fields default to 0 or
 * false and object fields to null until set. Lists are kept by reference, so a caller that changes
 * a returned list changes this object's state.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataNovelDetail implements BaseData {
    private long novelId;
    private long uid;
    private String title;
    /**
     * The two counts are stored independently, and nothing here enforces publishedChapterCount <=
     * chapterCount. For example, chapterCount 10 with publishedChapterCount 12 is accepted as is.
     */
    private int chapterCount;
    private int publishedChapterCount;
    private String novelCover;
    private String coverPicUrl;
    /**
     * isSerialized is an int rather than a boolean, so any int is accepted. Its accessors are
     * getIsSerialized and setIsSerialized, not an is- prefixed getter.
     */
    private int isSerialized;
    /**
     * Both times are raw longs with no unit conversion. The class never compares updateTime with
     * createTime.
     */
    private long createTime;
    private long updateTime;
    private long totalViewCount;
    private int novelClassification;
    /**
     * The numeric classification and its string form are set separately, so the text can disagree
     * with the number if only one setter is called.
     */
    private String novelClassificationString;
    private int tipCount;
    private String introduce;
    // 用户昵称
    private String nickname;
    // 是否关注
    private int isFollow;
    private int novelType;
    private long novelDubCount;
    private String activityJumpUrl;
    private List<DataTag> tagList;
    /**
     * The three label lists are filled independently. allLabelRespList is not built from the
     * category and content lists here, so setting one list leaves the others unchanged.
     */
    private List<DataCategoryLabel> allLabelRespList;
    private List<DataCategoryLabel> categoryLabelRespList;
    private List<DataCategoryLabel> contentLabelRespList;


    private int collectCount;
    /**
     * The field is named isCollected, while its accessors are isCollected() and setCollected().
     * That is the JavaBeans form for a boolean property named collected.
     */
    private boolean isCollected;
    private int paidType;

    public int getCollectCount() {
        return collectCount;
    }

    public void setCollectCount(int collectCount) {
        this.collectCount = collectCount;
    }

    public boolean isCollected() {
        return isCollected;
    }

    public void setCollected(boolean collected) {
        // The parameter is named collected, so the field is assigned without this., unlike the
        // other setters.
        isCollected = collected;
    }

    public int getPaidType() {
        return paidType;
    }

    public void setPaidType(int paidType) {
        this.paidType = paidType;
    }

    public long getNovelId() {
        return novelId;
    }

    public void setNovelId(long novelId) {
        this.novelId = novelId;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getChapterCount() {
        return chapterCount;
    }

    public void setChapterCount(int chapterCount) {
        this.chapterCount = chapterCount;
    }

    public int getPublishedChapterCount() {
        return publishedChapterCount;
    }

    public void setPublishedChapterCount(int publishedChapterCount) {
        this.publishedChapterCount = publishedChapterCount;
    }

    public String getNovelCover() {
        return novelCover;
    }

    public void setNovelCover(String novelCover) {
        this.novelCover = novelCover;
    }

    public String getCoverPicUrl() {
        return coverPicUrl;
    }

    public void setCoverPicUrl(String coverPicUrl) {
        this.coverPicUrl = coverPicUrl;
    }

    public int getIsSerialized() {
        return isSerialized;
    }

    public void setIsSerialized(int isSerialized) {
        this.isSerialized = isSerialized;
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

    public long getTotalViewCount() {
        return totalViewCount;
    }

    public void setTotalViewCount(long totalViewCount) {
        this.totalViewCount = totalViewCount;
    }

    public int getNovelClassification() {
        return novelClassification;
    }

    public void setNovelClassification(int novelClassification) {
        this.novelClassification = novelClassification;
    }

    public String getNovelClassificationString() {
        return novelClassificationString;
    }

    public void setNovelClassificationString(String novelClassificationString) {
        this.novelClassificationString = novelClassificationString;
    }

    public int getTipCount() {
        return tipCount;
    }

    public void setTipCount(int tipCount) {
        this.tipCount = tipCount;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public int getNovelType() {
        return novelType;
    }

    public void setNovelType(int novelType) {
        this.novelType = novelType;
    }

    public String getActivityJumpUrl() {
        return activityJumpUrl;
    }

    public long getNovelDubCount() {
        return novelDubCount;
    }

    public void setNovelDubCount(long novelDubCount) {
        this.novelDubCount = novelDubCount;
    }

    public void setActivityJumpUrl(String activityJumpUrl) {
        this.activityJumpUrl = activityJumpUrl;
    }

    public List<DataTag> getTagList() {
        return tagList;
    }

    public void setTagList(List<DataTag> tagList) {
        this.tagList = tagList;
    }

    public List<DataCategoryLabel> getAllLabelRespList() {
        return allLabelRespList;
    }

    public void setAllLabelRespList(List<DataCategoryLabel> allLabelRespList) {
        this.allLabelRespList = allLabelRespList;
    }

    public List<DataCategoryLabel> getCategoryLabelRespList() {
        return categoryLabelRespList;
    }

    public void setCategoryLabelRespList(List<DataCategoryLabel> categoryLabelRespList) {
        this.categoryLabelRespList = categoryLabelRespList;
    }

    public List<DataCategoryLabel> getContentLabelRespList() {
        return contentLabelRespList;
    }

    public void setContentLabelRespList(List<DataCategoryLabel> contentLabelRespList) {
        this.contentLabelRespList = contentLabelRespList;
    }
}
