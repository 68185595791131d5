/*
 * Holds no fields; a BaseData instance that carries nothing.
 */
package com.solrino.base.bean.data;

/**
 * 空数据
 */
public class DataEmpty implements BaseData {

    public DataEmpty() {
    }
}
