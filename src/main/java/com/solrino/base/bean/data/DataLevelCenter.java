package com.solrino.base.bean.data;

public class DataLevelCenter implements BaseData {
    private DataLevelInfo levelInfo;

    public DataLevelInfo getLevelInfo() {
        return levelInfo;
    }
}
