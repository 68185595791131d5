/*
 * Pairs one DataLogcenterI value in i with a list of DataLogcenterM values in m, using plain
 * accessors only.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataLogcenterAll implements BaseData {

    private DataLogcenterI i;
    private List<DataLogcenterM> m;

    public DataLogcenterI getI() {
        return i;
    }

    public void setI(DataLogcenterI i) {
        this.i = i;
    }

    public List<DataLogcenterM> getM() {
        return m;
    }

    public void setM(List<DataLogcenterM> m) {
        this.m = m;
    }
}
