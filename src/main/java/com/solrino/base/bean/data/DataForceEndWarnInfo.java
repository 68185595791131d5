/*
 * Wraps a single DataForceEndWarn under warnResp, which is null until set.
 */
package com.solrino.base.bean.data;

public class DataForceEndWarnInfo implements BaseData {

    private DataForceEndWarn warnResp;

    public DataForceEndWarn getWarnResp() {
        return warnResp;
    }

    public void setWarnResp(DataForceEndWarn warnResp) {
        this.warnResp = warnResp;
    }
}
