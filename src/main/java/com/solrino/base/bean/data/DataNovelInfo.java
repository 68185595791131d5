/*
 * Holds one novel's record as plain mutable fields: author ids and nickname, texts, cover link,
 * timestamps, counts, reading position, tags and labels, with a getter and setter for most of
 * them. A few boolean helpers read integer flag fields by comparing them with a fixed value, so
 * callers can ask isNovelAutoPaid, isSerializedNovel or isAvgType instead of testing raw numbers.
 * The three overridden methods at the end fulfil BaseExposureData: the novel id as content id, a
 * fixed business type and no extra data.
 */
package com.solrino.base.bean.data;

import java.util.List;

import org.json.JSONObject;

public class DataNovelInfo implements BaseExposureData {
    private long novelId;
    private long uid;
    private String title;
    private String nickname;
    private String introduce;
    private String coverPicUrl;
    /**
     * Integer flag rather than a boolean; isSerialized() returns this raw int, while
     * isSerializedNovel gives the yes/no reading.
     */
    private int isSerialized;
    private long createTime;
    private long updateTime;
    private long lastReadChapterId;
    private String lastReadChapterContentUrl;
    private String novelClassificationString;
    private long recentlyPublishChapterCount;
    private long recentlyPublishChapterWordCount;
    private long publishedChapterCount;
    private long chapterCount;
    private long totalViewCount;
    private long novelDubCount;
    /**
     * Both list fields are stored and returned by reference with no copy, so a list changed
     * through a getter is changed for every holder of this object; both are null until set.
     */
    private List<DataTag> tagList;
    private List<DataCategoryLabel> allLabelRespList;
    /**
     * Compared with 3 in isAvgType; no other value of it is named in this class.
     */
    private int novelType;
    private int hasPaidChapterCount;
    private int nextChapterAutoPayStatus;
    //最后上传时间描述
    private String lastPublishedTimeDesc;

    public int getNovelType() {
        return novelType;
    }

    public long getNovelDubCount() {
        return novelDubCount;
    }

    public void setNovelDubCount(long novelDubCount) {
        this.novelDubCount = novelDubCount;
    }

    public void setNovelType(int novelType) {
        this.novelType = novelType;
    }

    public int getHasPaidChapterCount() {
        return hasPaidChapterCount;
    }

    public void setHasPaidChapterCount(int hasPaidChapterCount) {
        this.hasPaidChapterCount = hasPaidChapterCount;
    }

    public int getNextChapterAutoPayStatus() {
        return nextChapterAutoPayStatus;
    }

    public void setNextChapterAutoPayStatus(int nextChapterAutoPayStatus) {
        this.nextChapterAutoPayStatus = nextChapterAutoPayStatus;
    }

    public String getLastPublishedTimeDesc() {
        return lastPublishedTimeDesc;
    }

    public void setLastPublishedTimeDesc(String lastPublishedTimeDesc) {
        this.lastPublishedTimeDesc = lastPublishedTimeDesc;
    }

    /**
     * True only when nextChapterAutoPayStatus is exactly 1, so a fresh object, which holds the
     * default 0, reads as not auto-paid.
     */
    public boolean isNovelAutoPaid() {
        return nextChapterAutoPayStatus == 1;
    }

    public long getNovelId() {
        return novelId;
    }

    public String getNovelClassificationString() {
        return novelClassificationString;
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

    /**
     * Despite the is- prefix this returns the raw int, not a boolean; code that needs a true/false
     * answer should call isSerializedNovel.
     */
    public int isSerialized() {
        return isSerialized;
    }

    public void setSerialized(int serialized) {
        isSerialized = serialized;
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

    public long getLastReadChapterId() {
        return lastReadChapterId;
    }

    public void setLastReadChapterId(long lastReadChapterId) {
        this.lastReadChapterId = lastReadChapterId;
    }

    public String getLastReadChapterContentUrl() {
        return lastReadChapterContentUrl;
    }

    public void setLastReadChapterContentUrl(String lastReadChapterContentUrl) {
        this.lastReadChapterContentUrl = lastReadChapterContentUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public long getRecentlyPublishChapterCount() {
        return recentlyPublishChapterCount;
    }

    public void setRecentlyPublishChapterCount(long recentlyPublishChapterCount) {
        this.recentlyPublishChapterCount = recentlyPublishChapterCount;
    }

    public long getRecentlyPublishChapterWordCount() {
        return recentlyPublishChapterWordCount;
    }

    public void setRecentlyPublishChapterWordCount(long recentlyPublishChapterWordCount) {
        this.recentlyPublishChapterWordCount = recentlyPublishChapterWordCount;
    }

    public long getTotalViewCount() {
        return totalViewCount;
    }

    public void setTotalViewCount(long totalViewCount) {
        this.totalViewCount = totalViewCount;
    }

    public long getPublishedChapterCount() {
        return publishedChapterCount;
    }

    public void setPublishedChapterCount(long publishedChapterCount) {
        this.publishedChapterCount = publishedChapterCount;
    }

    public long getChapterCount() {
        return chapterCount;
    }

    public void setChapterCount(long chapterCount) {
        this.chapterCount = chapterCount;
    }

    public List<DataTag> getTagList() {
        return tagList;
    }

    public void setTagList(List<DataTag> tagList) {
        this.tagList = tagList;
    }

    /**
     * True only for novelType exactly 3; the default 0 and every other value give false.
     */
    public boolean isAvgType() {
        return novelType == 3;
    }

    public List<DataCategoryLabel> getAllLabelRespList() {
        return allLabelRespList;
    }

    public void setAllLabelRespList(List<DataCategoryLabel> allLabelRespList) {
        this.allLabelRespList = allLabelRespList;
    }

    /**
     * Example: isSerialized 1 gives true; 0 or 2 give false.
     */
    public boolean isSerializedNovel() {
        return isSerialized == 1;
    }

    @Override
    public String toString() {
        // Builds a one-line debug string with text fields in single quotes and tagList printed
        // through the list's own toString; novelType, novelDubCount, the pay fields,
        // allLabelRespList and lastPublishedTimeDesc are not included.
        return "DataNovelInfo{" +
                "novelId=" + novelId +
                ", uid=" + uid +
                ", title='" + title + '\'' +
                ", nickname='" + nickname + '\'' +
                ", introduce='" + introduce + '\'' +
                ", coverPicUrl='" + coverPicUrl + '\'' +
                ", isSerialized=" + isSerialized +
                ", createTime=" + createTime +
                ", updateTime=" + updateTime +
                ", lastReadChapterId=" + lastReadChapterId +
                ", lastReadChapterContentUrl='" + lastReadChapterContentUrl + '\'' +
                ", novelClassificationString='" + novelClassificationString + '\'' +
                ", recentlyPublishChapterCount=" + recentlyPublishChapterCount +
                ", recentlyPublishChapterWordCount=" + recentlyPublishChapterWordCount +
                ", publishedChapterCount=" + publishedChapterCount +
                ", chapterCount=" + chapterCount +
                ", totalViewCount=" + totalViewCount +
                ", tagList=" + tagList +
                '}';
    }

    @Override
    public long getContentId() {
        // Delegates to getNovelId, so the content id always equals the stored novel id and is 0
        // until setNovelId is called.
        return getNovelId();
    }

    @Override
    public int getBizType() {
        // A fixed 8, the same value DataNovelLeaderBoard returns; it does not vary with novelType.
        return 8;
    }

    @Override
    public JSONObject getExtraExpData() {
        // Returns null, so anything reading the extra exposure data has to handle its absence.
        return null;
    }
}
