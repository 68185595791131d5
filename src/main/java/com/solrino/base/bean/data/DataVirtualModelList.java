/*
 * Wraps a list of DataSingleVirtualModel in a field typed as ArrayList rather than List, so
 * setData accepts only ArrayList instances.
 */
package com.solrino.base.bean.data;

import java.util.ArrayList;

public class DataVirtualModelList implements BaseData{

    private ArrayList<DataSingleVirtualModel> data;

    public ArrayList<DataSingleVirtualModel> getData() {
        return data;
    }

    public void setData(ArrayList<DataSingleVirtualModel> data) {
        this.data = data;
    }
}
