/*
 * Wraps a list of DataVideoTag items in a data field that is null until set.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataIssueVideoTagList implements BaseData {

    /**
     * Pins the Java serialization version. Keep it unchanged so that instances serialized earlier
     * still load.
     */
    private static final long serialVersionUID = 5030491722874402006L;

    private List<DataVideoTag> data;

    public List<DataVideoTag> getData() {
        return data;
    }

    public void setData(List<DataVideoTag> data) {
        this.data = data;
    }
}
