/*
 * Carries one page of live room entries along with its paging values: a long cursor, page number,
 * page size, page total and item total. Every member is a plain getter or setter with no checks.
 * The numeric fields stay 0 and the list stays null until they are set.
 */
package com.solrino.base.bean.data;

import java.util.ArrayList;

public class DataLives implements BaseData {

    private long cursor;
    private int pageTotal;
    private int pageNo;
    /**
     * getData hands back this same list object, so changes made through it show up in this
     * instance and in its toString output.
     */
    private ArrayList<DataLiveRoomInfo> data;
    private int pageSize;
    private int dataTotal;


    public ArrayList<DataLiveRoomInfo> getData() {
        return data;
    }

    public void setData(ArrayList<DataLiveRoomInfo> data) {
        this.data = data;
    }

    public void setCursor(long cursor) {
        this.cursor = cursor;
    }

    public void setPageTotal(int pageTotal) {
        this.pageTotal = pageTotal;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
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

    public int getPageSize() {
        return pageSize;
    }

    public int getDataTotal() {
        return dataTotal;
    }

    @Override
    public String toString() {
        return "DataLives{" +
                "cursor=" + cursor +
                ", pageTotal=" + pageTotal +
                ", pageNo=" + pageNo +
                ", data=" + data +
                ", pageSize=" + pageSize +
                ", dataTotal=" + dataTotal +
                '}';
    }
}
