/*
 * Wraps cvListResp, a list of DataCVInfo entries that is stored and returned as given, so it reads
 * null until set.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataCVList implements BaseData {

    private List<DataCVInfo> cvListResp;

    public List<DataCVInfo> getCvListResp() {
        return cvListResp;
    }

    public void setCvListResp(List<DataCVInfo> cvListResp) {
        this.cvListResp = cvListResp;
    }
}
