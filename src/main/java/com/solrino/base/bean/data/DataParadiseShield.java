/*
 * Holds the isolate list; getIsolateList returns the array itself, not a copy.
 */
package com.solrino.base.bean.data;

/**
 * 屏蔽相关
 */
public class DataParadiseShield implements BaseData {

    //屏蔽列表
    private String[] isolateList;

    public String[] getIsolateList() {
        return isolateList;
    }
}
