/*
 * Data payload listing the tags bound to a group, one DataTag per entry; the list stays null until
 * setTagList is called.
 */
package com.solrino.room.network.data;

import com.solrino.base.bean.data.BaseData;
import com.solrino.base.bean.data.DataTag;

import java.util.List;

/**
 * 群组绑定的标签列表
 */

public class DataGroupBindList implements BaseData {

    private List<DataTag> tagList;

    public List<DataTag> getTagList() {
        return tagList;
    }

    public void setTagList(List<DataTag> tagList) {
        this.tagList = tagList;
    }

}
