/*
 * Holds a list of TimelineItemResp entries. The list is stored and returned by reference without
 * copying, and it is null until set.
 */
package com.solrino.base.bean.data;

import com.solrino.base.bean.unitydata.TimelineItemResp;

import java.util.List;

/**
 * Description:    首页话题列表数据
 */
public class DataSubjectList implements BaseData {


    private List<TimelineItemResp> itemList;

    public List<TimelineItemResp> getItemList() {
        return itemList;
    }

    public void setItemList(List<TimelineItemResp> itemList) {
        this.itemList = itemList;
    }
}
