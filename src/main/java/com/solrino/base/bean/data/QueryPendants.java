/*
 * Carries the pendant zip items returned by a query. toString prints the whole list through each
 * item's own toString.
 */
package com.solrino.base.bean.data;

import java.util.ArrayList;

public class QueryPendants implements BaseData {
    private ArrayList<PendantZipItem> list;

    public ArrayList<PendantZipItem> getList() {
        return list;
    }

    public void setList(ArrayList<PendantZipItem> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        return "QueryPendants{" +
                "list=" + list +
                '}';
    }
}
