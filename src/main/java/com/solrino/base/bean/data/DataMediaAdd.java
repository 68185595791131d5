/*
 * Wraps a single DataRoomPicAndVideo under a data field.
 */
package com.solrino.base.bean.data;

public class DataMediaAdd implements BaseData{
    private DataRoomPicAndVideo data;

    public DataRoomPicAndVideo getData() {
        return data;
    }

    public void setData(DataRoomPicAndVideo data) {
        this.data = data;
    }
}
