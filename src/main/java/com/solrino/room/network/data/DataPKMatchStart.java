/*
 * Holds a message string and an int showTime for a PK match start, each with a plain getter and
 * setter.
 */
package com.solrino.room.network.data;

public class DataPKMatchStart {
    private String msg;
    private int showTime;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getShowTime() {
        return showTime;
    }

    public void setShowTime(int showTime) {
        this.showTime = showTime;
    }
}
