/*
 * Carries a single result code answering a PK invite or a voice connect request. Codes 1 to 3
 * answer the PK request, and codes 4 to 7 answer the voice connect request.
 */
package com.solrino.base.bean.data;

/**
 * 回应pk和连麦状态.
 */
public class DataPkEstablishStatus implements BaseData {
    public static final int ACCEPT_PK = 1;
    public static final int REFUSE_PK = 2;
    public static final int NO_RESPONSE_PK = 3;

    public static final int ACCEPT_VOICE_CONNECT = 4;
    public static final int CANCEL_VOICE_CONNECT = 5;
    public static final int NO_RESPONSE__VOICE_CONNECT = 6;
    public static final int REFUSE_VOICE_CONNECT = 7;

    private int result;
    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
