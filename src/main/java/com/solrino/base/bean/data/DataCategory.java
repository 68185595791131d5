/*
 * Wraps a list of DataCategoryItem room tags; the list stays null rather than empty until
 * setRoomTagList is called.
 */
package com.solrino.base.bean.data;

import java.util.List;

/**
 * 分类数据Bean
 */

public class DataCategory implements BaseData {

    private List<DataCategoryItem> roomTagList;

    public List<DataCategoryItem> getRoomTagList() {
        return roomTagList;
    }

    public void setRoomTagList(List<DataCategoryItem> roomTagList) {
        this.roomTagList = roomTagList;
    }

}
