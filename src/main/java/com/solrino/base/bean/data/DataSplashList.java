/*
 * Wraps the list of splash ad entries, each of which is a DataSplash.
 */
package com.solrino.base.bean.data;

import java.util.List;

/**
 * 开机广告信息list
 */
public class DataSplashList implements BaseData {
    private List<DataSplash> list;

    public List<DataSplash> getList() {
        return list;
    }

    public void setList(List<DataSplash> list) {
        this.list = list;
    }
}
