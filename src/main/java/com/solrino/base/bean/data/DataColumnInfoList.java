package com.solrino.base.bean.data;

import java.util.List;

public class DataColumnInfoList implements BaseData {
    private long cursor;
    private List<DataColumnInfo> data;

    public long getCursor() {
        return cursor;
    }

    public List<DataColumnInfo> getData() {
        return data;
    }
}
