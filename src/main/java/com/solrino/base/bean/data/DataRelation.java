package com.solrino.base.bean.data;

public class DataRelation implements BaseData {
    private boolean follow;

    public boolean isFollow() {
        return follow;
    }
}
