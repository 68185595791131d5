/*
 * Holds a single time value t, read through getT.
 */
package com.solrino.base.bean.data;

public class DataParadisePrivateChat implements BaseData {

    /**
     * 时间
     */
    private long t;

    public long getT() {
        return t;
    }
}
