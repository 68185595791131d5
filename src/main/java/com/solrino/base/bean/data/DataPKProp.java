/*
 * Holds a prop event in a PK: the sending room id, the PK id and a detail object, kept in short
 * fields and exposed through longer accessor names.
 */
package com.solrino.base.bean.data;

public class DataPKProp {

    /**
     * 发送方房间id
     */
    private long smi;


    /**
     * PK id
     */
    private long pi;

    /**
     * 道具详情
     */
    private DataPKPropDetail d;

    /**
     * getPkId and setPkId read and write pi; callers use the longer name while the field keeps the
     * short one.
     */
    public long getPkId() {
        return pi;
    }

    public void setPkId(long pi) {
        this.pi = pi;
    }

    public long getSendRoomId() {
        return smi;
    }

    public void setSendRoomId(long smi) {
        this.smi = smi;
    }

    public DataPKPropDetail getDetail() {
        return d;
    }

    public void setDetail(DataPKPropDetail d) {
        this.d = d;
    }
}
