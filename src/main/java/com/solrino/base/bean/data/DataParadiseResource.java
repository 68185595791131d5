/*
 * Gives a garden's background image address and its entry position; both getters return stored
 * values, possibly null.
 */
package com.solrino.base.bean.data;

public class DataParadiseResource implements BaseData {

    /**
     * 花园背景层图片地址
     */
    private String bg;

    /**
     * 花园入口
     */
    private DataParadisePosition entry;

    public String getBg() {
        return bg;
    }

    public DataParadisePosition getEntry() {
        return entry;
    }
}
