package com.solrino.base.bean.data;

public class DataNovelGoods implements BaseData {
    private long id;

    public long getId() {
        return id;
    }
}
