/*
 * Holds one page of DataFansBean entries plus paging state: a long cursor, the page number and
 * size, the total page count and the total entry count. All values are stored and returned as
 * given, and none is computed from another, so pageTotal need not agree with dataTotal and
 * pageSize.
 */
package com.solrino.base.bean.data;

import java.util.ArrayList;

public class DataFans implements BaseData {
    private long cursor;
    private int pageTotal;
    private int pageNo;
    private ArrayList<DataFansBean> data;
    private int pageSize;
    private int dataTotal;

    public void setCursor(long cursor) {
        this.cursor = cursor;
    }

    public void setPageTotal(int pageTotal) {
        this.pageTotal = pageTotal;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    /**
     * The list is kept in the field data, which these accessors call list data; the reference is
     * passed through without copying.
     */
    public void setListData(ArrayList<DataFansBean> listData) {
        this.data = listData;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setDataTotal(int dataTotal) {
        this.dataTotal = dataTotal;
    }

    public long getCursor() {
        return cursor;
    }

    public int getPageTotal() {
        return pageTotal;
    }

    public int getPageNo() {
        return pageNo;
    }

    public ArrayList<DataFansBean> getListData() {
        return data;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getDataTotal() {
        return dataTotal;
    }

    /**
     * The list is printed through its own toString, so each entry appears as its DataFansBean
     * text.
     */
    @Override
    public String toString() {
        return "DataFans{"
                + "cursor=" + cursor
                + ", pageTotal=" + pageTotal
                + ", pageNo=" + pageNo
                + ", data=" + data
                + ", pageSize=" + pageSize
                + ", dataTotal=" + dataTotal
                + '}';
    }
}
