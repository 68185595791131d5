/*
 * Holds one list whose element type T must extend BaseExposureData; getData returns the stored
 * list itself, or null if none was set.
 */
package com.solrino.base.bean.data;

import java.util.List;

/**
 * 作品列表中某一类作品的列表
 */
public class DataWorkOneTypeList<T extends BaseExposureData> implements BaseData {
    private List<T> data;

    public List<T> getData() {
        return data;
    }
}
