/*
 * Holds two DataFaceTemplate values, man and women, exposed only through getters. Each is null
 * until assigned.
 */
package com.solrino.base.bean.data;

public class DataTwoFaceTemplate implements BaseData {
    private DataFaceTemplate man;
    private DataFaceTemplate women;

    public DataFaceTemplate getMan() {
        return man;
    }

    public DataFaceTemplate getWomen() {
        return women;
    }
}
