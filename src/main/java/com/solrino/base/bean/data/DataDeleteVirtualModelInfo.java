/*
 * Carries a single long, kfId, through a getter and setter; it reads 0 until set.
 */
package com.solrino.base.bean.data;

public class DataDeleteVirtualModelInfo implements BaseData {

    private long kfId;

    public long getKfId() {
        return kfId;
    }

    public void setKfId(long kfId) {
        this.kfId = kfId;
    }
}
