/*
 * Holds one message record made of a long ut, two strings c and oc, and an int ot, each with a
 * plain getter and setter; the numeric fields read as 0 when never set.
 */
package com.solrino.base.bean.data;

public class DataWithdrawMsg implements BaseData {
    /* 操作时间 */
    private long ut;
    /* 内容 */
    private String c;
    /* 详情标题 */
    private String oc;
    /* 操作状态 */
    private int ot;

    public long getUt() {
        return ut;
    }

    public void setUt(long ut) {
        this.ut = ut;
    }

    public String getC() {
        return c;
    }

    public void setC(String c) {
        this.c = c;
    }

    public String getOc() {
        return oc;
    }

    public void setOc(String oc) {
        this.oc = oc;
    }

    public int getOt() {
        return ot;
    }

    public void setOt(int ot) {
        this.ot = ot;
    }
}
