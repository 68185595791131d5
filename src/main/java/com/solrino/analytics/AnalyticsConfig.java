/*
 * Holds the batch size and the upload mode that EventDispatcher reads each time it handles an
 * event; the object is shared by reference, so a change applies to messages handled later.
 */
package com.solrino.analytics;

class AnalyticsConfig {

    /**
     * 单条、批量同步执行网络请求。
     */
    public static final int MODE_SINGLE = 1;

    /**
     * 先缓存，然后批量执行网络请求。
     */
    public static final int MODE_BATCH = 2;

    private int cacheLimit;
    private int uploadMode;

    public AnalyticsConfig() {
        this(10);
    }

    /**
     * With a limit of 0 the dispatcher's check size >= limit is true after every cached event, so
     * batch mode starts an upload attempt for each one.
     */
    public AnalyticsConfig(int limit) {
        this.cacheLimit = limit;
        this.uploadMode = MODE_BATCH;
    }

    public int getCacheLimit() {
        return cacheLimit;
    }

    /**
     * 设置需要缓存的埋点事件的数量
     *
     * @param cacheLimit 根据需求，如果需要实时上报埋点信息，那么可以设置为0，默认为10.
     */
    public void setCacheLimit(int cacheLimit) {
        this.cacheLimit = cacheLimit;
    }

    public int getUploadMode() {
        return uploadMode;
    }

    /**
     * 设置埋点上报方式
     *
     * @param uploadMode 上报方式
     */
    public void setUploadMode(int uploadMode) {
        this.uploadMode = uploadMode;
    }

    @Override
    public String toString() {
        return "AnalyticsConfig{" +
                "mCacheLimit=" + cacheLimit +
                '}';
    }
}
