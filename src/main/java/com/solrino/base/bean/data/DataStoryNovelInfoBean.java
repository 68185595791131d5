/*
 * Describes one novel for display: ids, author uid, text fields, counts, tags and its chapter
 * list, all stored as given. novelType is an int compared against three constants, and the
 * isAvgType and isNormalType helpers turn two of them into boolean tests. chapterCount,
 * publishedChapterCount and totalViewCount are independent fields. Nothing here relates them to
 * each other or to the length of chapterRespList.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataStoryNovelInfoBean implements BaseData {

    /**
     * The values stored in novelType. ACTIVITY has no helper predicate, so a novelType of 2 makes
     * both isAvgType and isNormalType return false.
     */
    public static final int NOVEL_TYPE_NORMAL = 1;
    public static final int NOVEL_TYPE_ACTIVITY = 2;
    public static final int NOVEL_TYPE_AVG = 3;

    private long novelId;
    private long uid;
    private String title;
    private String introduce;
    private String coverPicUrl;
    /**
     * Kept as an int rather than a boolean, and returned exactly as stored.
     */
    private int isSerialized;
    private long createTime;
    private long updateTime;
    private long totalViewCount;
    private int novelClassification;
    /**
     * Stored next to novelClassification. Neither value is derived from the other here, so setting
     * one leaves the other unchanged.
     */
    private String novelClassificationString;
    private int novelType;
    private long chapterCount;
    private long publishedChapterCount;
    private List<DataTag> tagList;
    /**
     * Stored and returned by reference. It is null until set and is not sorted or filtered here.
     */
    private List<ChaptersBean> chapterRespList;

    public long getChapterCount() {
        return chapterCount;
    }

    public void setChapterCount(long chapterCount) {
        this.chapterCount = chapterCount;
    }

    public long getPublishedChapterCount() {
        return publishedChapterCount;
    }

    public void setPublishedChapterCount(long publishedChapterCount) {
        this.publishedChapterCount = publishedChapterCount;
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

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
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

    public List<DataTag> getTagList() {
        return tagList;
    }

    public void setTagList(List<DataTag> tagList) {
        this.tagList = tagList;
    }

    public int getNovelType() {
        return novelType;
    }

    public void setNovelType(int novelType) {
        this.novelType = novelType;
    }

    /**
     * Exact match on NOVEL_TYPE_AVG. An unset novelType (default 0) returns false.
     */
    public boolean isAvgType(){
        return novelType == NOVEL_TYPE_AVG;
    }

    /**
     * True only for NOVEL_TYPE_NORMAL. For example, novelType 3 returns false here but true from
     * isAvgType.
     */
    public boolean isNormalType(){
        return novelType == NOVEL_TYPE_NORMAL;
    }

    public List<ChaptersBean> getChapterRespList() {
        return chapterRespList;
    }

    public void setChapterRespList(List<ChaptersBean> chapterRespList) {
        this.chapterRespList = chapterRespList;
    }
}
