/*
 * Holds a single read-only long id for a novel goods item.
 */
package com.solrino.base.bean.data;

/**
 * 小说商品
 */
public class DataNovelGoods implements BaseData {
    private long id;

    public long getId() {
        return id;
    }
}
