/*
 * Holds a list of DataLiveMsg; toString relies on the list's own toString, which prints each
 * message including its raw content string.
 */
package com.solrino.base.bean.data;

import java.util.ArrayList;

public class DataLiveMsgList implements BaseData {

    private ArrayList<DataLiveMsg> data;
    public ArrayList<DataLiveMsg> getData() {
        return data;
    }

    public void setData(ArrayList<DataLiveMsg> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "DataLiveMsgList{" +
                "data=" + data +
                '}';
    }
}
