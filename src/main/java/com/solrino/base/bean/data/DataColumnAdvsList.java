/*
 * Wraps a single ArrayList of DataAdv items, which getData returns directly; it is null when
 * absent.
 */
package com.solrino.base.bean.data;

import java.util.ArrayList;

/**
 * 专栏广告列表
 */
public class DataColumnAdvsList implements BaseData {
    private ArrayList<DataAdv> data;

    public ArrayList<DataAdv> getData() {
        return data;
    }
}
