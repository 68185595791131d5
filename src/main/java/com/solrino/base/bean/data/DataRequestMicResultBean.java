/*
 * Result of a mic-link request, holding only the long communicate id.
 */
package com.solrino.base.bean.data;

/**
 * 连麦申请结果
 */
public class DataRequestMicResultBean implements BaseData {
    private long communicateId;

    public long getCommunicateId() {
        return communicateId;
    }
}
