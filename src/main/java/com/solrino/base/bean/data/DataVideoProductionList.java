/*
 * Wraps a list of DataVideoTopicContent items in a data field that is returned as the same object
 * and printed by toString; the list is null until setData is called.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataVideoProductionList implements BaseData{

    private List<DataVideoTopicContent> data;

    public List<DataVideoTopicContent> getData() {
        return data;
    }

    public void setData(List<DataVideoTopicContent> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "DataVideoProductionList{" +
                "data=" + data +
                '}';
    }
}
