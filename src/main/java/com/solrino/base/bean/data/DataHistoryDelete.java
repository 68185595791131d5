/*
 * Carries the DataHistoryItem entries to delete. delList is package-visible and stays null until
 * it is set.
 */
package com.solrino.base.bean.data;

import java.util.List;

/**
 * 历史记录删除
 * 
 */
public class DataHistoryDelete {

    /**
     * 要删除的历史记录集合
     */
    List<DataHistoryItem> delList;

    public List<DataHistoryItem> getDelList() {
        return delList;
    }

    public void setDelList(List<DataHistoryItem> delList) {
        this.delList = delList;
    }
}
