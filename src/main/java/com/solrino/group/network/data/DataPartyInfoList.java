/*
 * Wraps a list of party info entries in one field named data, read and written as given.
 */
package com.solrino.group.network.data;

import com.solrino.base.bean.data.BaseData;
import com.solrino.base.bean.data.DataPartyInfo;

import java.util.List;

public class DataPartyInfoList implements BaseData {

    private List<DataPartyInfo> data;

    public List<DataPartyInfo> getData() {
        return data;
    }

    public void setData(List<DataPartyInfo> data) {
        this.data = data;
    }

}
