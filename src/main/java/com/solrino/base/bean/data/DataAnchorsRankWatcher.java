/*
 * Holds one ranking watcher's numeric id and portrait URL, with plain accessors and a toString
 * that prints both.
 */
package com.solrino.base.bean.data;

public class DataAnchorsRankWatcher implements BaseData {
    private long rankWatcherId;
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
     * Prints both fields with the URL in quotes, so a null URL appears as 'null' and a never-set
     * id appears as 0.
     */
    @Override
    public String toString() {
        return "DataAnchorsRankWatcher{" +
                "rankWatcherId=" + rankWatcherId +
                ", rankWatcherPortraitUrl='" + rankWatcherPortraitUrl + '\'' +
                '}';
    }
}
