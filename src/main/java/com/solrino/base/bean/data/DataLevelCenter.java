/*
 * Wraps one DataLevelInfo, returned as stored and null when never assigned.
 */
package com.solrino.base.bean.data;

/**
 * 等级中心信息
 */
public class DataLevelCenter implements BaseData {
    private DataLevelInfo levelInfo;

    public DataLevelInfo getLevelInfo() {
        return levelInfo;
    }
}
