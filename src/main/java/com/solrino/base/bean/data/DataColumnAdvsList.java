package com.solrino.base.bean.data;

import java.util.ArrayList;

public class DataColumnAdvsList implements BaseData {
    private ArrayList<DataAdv> data;

    public ArrayList<DataAdv> getData() {
        return data;
    }
}
