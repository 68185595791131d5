package com.solrino.analytics.data;

/**
 * An event waiting in the local cache for a batch upload: the event as JSON and the time it was
 * cached. Stored in the analytics table (DataAnalyticsDBDao).
 */
public class CacheEvent {

    private Long id;

    private String data;

    private long time;

    public CacheEvent() {
    }

    public CacheEvent(Long id, String data, long time) {
        this.id = id;
        this.data = data;
        this.time = time;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
