/*
 * Holds one watcher's user id and portrait link as plain fields, with getters, setters and a
 * toString for logging.
 */
package com.solrino.base.bean.data;

public class DataSetRestRoomNotice implements BaseData {

    /**
     * 头像用户ID
     */
    private long rankWatcherId;
    /**
     * 头像url
     */
    private String rankWatcherPortraitUrl;

    public long getRankWatcherId() {
        return rankWatcherId;
    }

    public void setRankWatcherId(long rankWatcherId) {
        this.rankWatcherId = rankWatcherId;
    }

    public String getRankWatcherPortraitUrl() {
        return rankWatcherPortraitUrl;
    }

    public void setRankWatcherPortraitUrl(String rankWatcherPortraitUrl) {
        this.rankWatcherPortraitUrl = rankWatcherPortraitUrl;
    }

    /**
     * The printed label reads DataAnchorsRankWatcher rather than this class's name, and the
     * portrait URL is printed inside quotes.
     */
    @Override
    public String toString() {
        return "DataAnchorsRankWatcher{" +
                "rankWatcherId=" + rankWatcherId +
                ", rankWatcherPortraitUrl='" + rankWatcherPortraitUrl + '\'' +
                '}';
    }
}
