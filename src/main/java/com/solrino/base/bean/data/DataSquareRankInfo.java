/*
 * Describes one ranking board: its title, name, icons, link, type codes and a list of entries.
 * Each entry pairs a score with user, video and audio payloads. All members are plain accessors.
 * The nested DataBean holds per-entry data, and nothing here sorts entries or computes scores.
 */
package com.solrino.base.bean.data;

import com.solrino.base.bean.unitydata.VideoResp;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

public class DataSquareRankInfo implements BaseData {

    /**
     * A total count reported on its own; nothing here keeps it equal to the size of data.
     */
    private int dataTotal;
    private String url;
    private String leftIconUrl;
    private String rightIconUrl;
    private String name;
    /**
     * rankListType, bizType and feedingRankType are plain int codes, with no constants or checks
     * in this class.
     */
    private int rankListType;
    private int bizType;
    private int feedingRankType;
    private String copyWriter;
    /**
     * Entries as stored; getData returns this list itself, not a copy.
     */
    private List<DataBean> data;
    private String scoreIconUrl;
    private String title;

    /**
     * The getters and setters below follow no particular field order; each only reads or writes
     * its one field.
     */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRightIconUrl() {
        return rightIconUrl;
    }

    public void setRightIconUrl(String rightIconUrl) {
        this.rightIconUrl = rightIconUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRankListType() {
        return rankListType;
    }

    public void setRankListType(int rankListType) {
        this.rankListType = rankListType;
    }

    public int getBizType() {
        return bizType;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public int getFeedingRankType() {
        return feedingRankType;
    }

    public void setFeedingRankType(int feedingRankType) {
        this.feedingRankType = feedingRankType;
    }

    public String getCopyWriter() {
        return copyWriter;
    }

    public void setCopyWriter(String copyWriter) {
        this.copyWriter = copyWriter;
    }

    public int getDataTotal() {
        return dataTotal;
    }

    public void setDataTotal(int dataTotal) {
        this.dataTotal = dataTotal;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLeftIconUrl() {
        return leftIconUrl;
    }

    public void setLeftIconUrl(String leftIconUrl) {
        this.leftIconUrl = leftIconUrl;
    }

    public String getScoreIconUrl() {
        return scoreIconUrl;
    }

    public void setScoreIconUrl(String scoreIconUrl) {
        this.scoreIconUrl = scoreIconUrl;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One ranked entry. A single instance can hold a video, a user and an audio payload at once,
     * and any of them stays null if unset.
     */
    public static class DataBean implements BaseData {
        private VideoResp videoResp;
        /**
         * The score is an int, so values beyond Integer.MAX_VALUE cannot be held.
         */
        private int score;
        private DataLogin userResp;
        private DataAudioResp audioResp;

        public DataAudioResp getAudioResp() {
            return audioResp;
        }

        public void setAudioResp(DataAudioResp audioResp) {
            this.audioResp = audioResp;
        }

        public VideoResp getVideoResp() {
            return videoResp;
        }

        public void setVideoResp(VideoResp videoResp) {
            this.videoResp = videoResp;
        }

        public DataLogin getUserResp() {
            return userResp;
        }

        public void setUserResp(DataLogin userResp) {
            this.userResp = userResp;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }
    }
}
