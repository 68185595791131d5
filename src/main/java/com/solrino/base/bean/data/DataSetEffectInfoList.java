/*
 * Wraps an ArrayList of DataSetEffectInfo under data; unlike most beans in this package, it does
 * not implement BaseData.
 */
package com.solrino.base.bean.data;

import java.util.ArrayList;

public class DataSetEffectInfoList {

    private ArrayList<DataSetEffectInfo> data;

    public ArrayList<DataSetEffectInfo> getData() {
        return data;
    }

    public void setData(ArrayList<DataSetEffectInfo> data) {
        this.data = data;
    }
}
