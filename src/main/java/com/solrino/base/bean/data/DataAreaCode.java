/*
 * Holds a region name, an int code and an initial. Only the initial has a setter, so it is the one
 * field that can be filled in after parsing.
 */
package com.solrino.base.bean.data;

/**
 * 手机号国家/地区区号
 */
public class DataAreaCode implements BaseData {
    private String name;
    private int code;
    private String initial;

    public String getName() {
        return name;
    }

    public int getCode() {
        return code;
    }

    public String getInitial() {
        return initial;
    }

    public void setInitial(String initial) {
        this.initial = initial;
    }
}
