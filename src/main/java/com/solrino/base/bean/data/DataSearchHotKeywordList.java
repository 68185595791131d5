/*
 * Wraps a list of hot search keywords under the property data.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataSearchHotKeywordList implements BaseData {
    private List<DataSearchHotKeyword> data;

    public List<DataSearchHotKeyword> getData() {
        return data;
    }

    public void setData(List<DataSearchHotKeyword> data) {
        this.data = data;
    }

    /**
     * Prints the list through its own toString, so an unset list shows as data=null.
     */
    @Override
    public String toString() {
        return "DataSearchHotKeywordList{" +
                "data=" + data +
                '}';
    }
}
