/*
 * Holds one page of blacklist entries together with a cursor string, the same type as the cursor
 * argument that getBlackList sends. Both fields stay null until they are set.
 */
package com.solrino.room.network.data;

import com.solrino.base.bean.data.BaseData;

import java.util.List;

public class DataLiveBlackBeanList implements BaseData {

    private String cursor;

    private List<DataLiveBlackBean> data;

    public String getCursor() {
        return cursor;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    public List<DataLiveBlackBean> getData() {
        return data;
    }

    public void setData(List<DataLiveBlackBean> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "DataRoomBlackBeanList{" +
                ", cursor='" + cursor + '\'' +
                ", data=" + data +
                '}';
    }
}
