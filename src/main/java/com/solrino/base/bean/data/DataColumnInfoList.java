/*
 * One page of DataColumnInfo items together with the long cursor that comes with it; neither has a
 * setter.
 */
package com.solrino.base.bean.data;

import java.util.List;

/**
 * 专栏列表(按游标分页)
 */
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
