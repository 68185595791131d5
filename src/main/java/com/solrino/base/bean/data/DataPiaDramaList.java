/*
 * Wraps a drama list; getData and setData read and write the field named resp, which is the name
 * field-based serializers use.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataPiaDramaList implements BaseData {
    private List<DataPiaDrama> resp;

    public List<DataPiaDrama> getData() {
        return resp;
    }

    public void setData(List<DataPiaDrama> data) {
        this.resp = data;
    }
}
