/*
 * Represents one anime series. It holds text and picture fields, timestamps, counters, an author
 * uid, nested user data and a list of episode stubs. Besides its plain accessors it implements the
 * exposure interface: it reports its id as the content id, returns a fixed type code and supplies
 * no extra data. The nested SimpleVideoInfo holds only an episode id and its label.
 */
package com.solrino.base.bean.data;

import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

import org.json.JSONObject;

/**
 * Class Describe: 动漫信息数据
 */
public class DataAnimeInfo implements BaseExposureData {

    /**
     * Codes for the status field. Nothing in this class compares against them, so a status other
     * than 1 or 19 is simply stored and returned.
     */
    public static final int STATUS_CODE_ENABLE = 1;//动漫剧集可用
    public static final int STATUS_CODE_DELETED = 19;//动漫剧集被删除

    /**
     * 动画剧集ID
     */
    private long id;

    /**
     * 标题
     */
    private String title;

    /**
     * 简介
     */
    private String introduce;

    /**
     * 封面图
     */
    private String coverPic;

    /**
     * 创建时间
     */
    private long createTime;

    /**
     * 更新时间
     */
    private long updateTime;

    /**
     * 动漫剧集状态
     */
    private int status;

    /**
     * 作者ID
     */
    private long uid;

    /**
     * 播放量
     */
    private long playCount;

    /**
     * 视频个数
     */
    private int videoCount;

    /**
     * 动漫分集集合
     */
    private List<SimpleVideoInfo> animeVideoList;

    /**
     * 用户信息
     */
    private DataLogin userResp;

    /**
     * 是否存在还有更多动漫剧集
     */
    private boolean isHasMoreVideo;

    /**
     * 第三方渠道类型
     */
    private int thirdChannelType;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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

    public String getCoverPic() {
        return coverPic;
    }

    public void setCoverPic(String coverPic) {
        this.coverPic = coverPic;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getPlayCount() {
        return playCount;
    }

    public void setPlayCount(long playCount) {
        this.playCount = playCount;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }

    public void setUserResp(DataLogin userResp) {
        this.userResp = userResp;
    }

    public DataLogin getUserResp() {
        return userResp;
    }

    /**
     * The accessors follow the boolean isX/setX pattern over the field isHasMoreVideo, so the
     * setter is named setHasMoreVideo, not setIsHasMoreVideo.
     */
    public boolean isHasMoreVideo() {
        return isHasMoreVideo;
    }

    public void setHasMoreVideo(boolean hasMoreVideo) {
        isHasMoreVideo = hasMoreVideo;
    }

    public int getThirdChannelType() {
        return thirdChannelType;
    }

    public void setThirdChannelType(int thirdChannelType) {
        this.thirdChannelType = thirdChannelType;
    }

    /**
     * Returns the stored list itself, which is null when the setter was never called.
     */
    public List<SimpleVideoInfo> getAnimeVideoList() {
        return animeVideoList;
    }

    public void setAnimeVideoList(List<SimpleVideoInfo> animeVideoList) {
        this.animeVideoList = animeVideoList;
    }

    /**
     * A static nested class, so it can be created without a DataAnimeInfo instance. It implements
     * BaseData, not the exposure interface.
     */
    public static class SimpleVideoInfo implements BaseData {
        /**
         * 视频id
         */
        private long id;

        /**
         * 具体的名称：分集、次、集
         */
        private String videoRank;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getVideoRank() {
            return videoRank;
        }

        public void setVideoRank(String videoRank) {
            this.videoRank = videoRank;
        }
    }

    /**
     * Delegates to getId, so the exposure content id is always the series id field.
     */
    @Override
    public long getContentId() {
        return getId();
    }

    /**
     * Returns the constant 36 for every instance, whatever the status or channel type. Changing
     * the value changes the code that every caller of getBizType receives for this class.
     */
    @Override
    public int getBizType() {
        return 36;
    }

    /**
     * Always returns null, so any caller that reads extra exposure data gets nothing for this type
     * and has to cope with the null.
     */
    @Override
    public JSONObject getExtraExpData() {
        return null;
    }
}
