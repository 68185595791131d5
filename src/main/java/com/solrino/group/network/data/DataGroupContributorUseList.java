/*
 * Wraps a plain list of DataLogin users; the list stays null until set.
 */
package com.solrino.group.network.data;

import com.solrino.base.bean.data.BaseData;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

public class DataGroupContributorUseList implements BaseData {
    private List<DataLogin> list;

    public List<DataLogin> getList() {
        return list;
    }

    public void setList(List<DataLogin> list) {
        this.list = list;
    }
}
