/*
 * Payload of ResponseDeleteVirtualModel holding one face id, which is 0 until set.
 */
package com.solrino.makeface.bean;

import com.solrino.base.bean.data.BaseData;

public class DataDeleteVirtualModelInfo implements BaseData {

    private long kfId;  //用户捏脸id

    public long getKfId() {
        return kfId;
    }

    public void setKfId(long kfId) {
        this.kfId = kfId;
    }
}
