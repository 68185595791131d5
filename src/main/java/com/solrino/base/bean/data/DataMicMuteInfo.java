/*
 * Read-only mute action: an integer operate code and a long uid.
 */
package com.solrino.base.bean.data;

/**
 * 连麦禁麦操作
 */
public class DataMicMuteInfo implements BaseData {
    private int operate;
    private long uid;

    public int getOperate() {
        return operate;
    }

    public long getUid() {
        return uid;
    }
}
