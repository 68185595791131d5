/*
 * Wraps the ranking list in a single field; the getter hands back the stored list itself, or null
 * when it was never set.
 */
package com.solrino.base.bean.data;

import java.util.List;

/**
 * @Description: 排行榜列表
 */

public class DataRankCenterList implements BaseData {

    private List<DataRankCenterInfo> list;

    public List<DataRankCenterInfo> getList() {
        return list;
    }

    public void setList(List<DataRankCenterInfo> list) {
        this.list = list;
    }
}
