/*
 * Wraps one list of DataBackpackGachaHistory entries held in field data and accessed through
 * getDatas and setDatas; it is null until set.
 */
package com.solrino.base.bean.data;

import java.util.ArrayList;

public class DataBackpackGachaHistoryList implements BaseData {

    private ArrayList<DataBackpackGachaHistory> data;

    public ArrayList<DataBackpackGachaHistory> getDatas() {
        return data;
    }

    public void setDatas(ArrayList<DataBackpackGachaHistory> datas) {
        this.data = datas;
    }
}
