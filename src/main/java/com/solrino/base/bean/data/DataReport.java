/*
 * Wraps a list of DataMatchValue entries, named userCloseResp, as a BaseData payload that its
 * setter replaces whole.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataReport implements BaseData {

    private List<DataMatchValue> userCloseResp;

    public List<DataMatchValue> getUserCloseResp() {
        return userCloseResp;
    }

    public void setUserCloseResp(List<DataMatchValue> userCloseResp) {
        this.userCloseResp = userCloseResp;
    }
}
