package com.solrino.video.network.data;

import com.solrino.base.bean.data.BaseData;
import com.solrino.base.bean.data.DataTag;

import java.util.List;

/**
 * Payload for the default tag list. data stays null if the response has no list.
 */
public class DataDefaultTagList implements BaseData {

    private List<DataTag> data;

    public List<DataTag> getData() {
        return data;
    }

    public void setData(List<DataTag> data) {
        this.data = data;
    }
}
