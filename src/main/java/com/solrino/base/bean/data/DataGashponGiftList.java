/*
 * Wraps the gashapon backpack item list; getData returns the stored list itself, which may be
 * null.
 */
package com.solrino.base.bean.data;

import java.util.ArrayList;

public class DataGashponGiftList implements BaseData {

    private ArrayList<DataGashponGiftItem> data;

    public ArrayList<DataGashponGiftItem> getData() {
        return data;
    }

    public void setData(ArrayList<DataGashponGiftItem> data) {
        this.data = data;
    }
}
