package com.solrino.person.network.data;

import com.solrino.base.bean.data.BaseData;
import com.solrino.base.bean.data.DataBean;

/**
 * Payload of the hot search words and tags request; the lists sit in the inner data object.
 */
public class DataHotSearchAndTag implements BaseData {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }
}
