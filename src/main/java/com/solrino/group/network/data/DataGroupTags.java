package com.solrino.group.network.data;

import com.solrino.base.bean.data.BaseData;
import com.solrino.base.bean.data.DataTag;

import java.util.List;

/**
 * Payload for the group tag list. data stays null if the response has no list.
 */
public class DataGroupTags implements BaseData {

    private List<DataTag> data;

    public List<DataTag> getData() {
        return data;
    }

    public void setData(List<DataTag> data) {
        this.data = data;
    }
}
