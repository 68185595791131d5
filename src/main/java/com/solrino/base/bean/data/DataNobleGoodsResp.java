/*
 * Read-only noble item: an integer level, a long noble id and a display name.
 */
package com.solrino.base.bean.data;

/**
 * 贵族商品
 */
public class DataNobleGoodsResp implements BaseData {
    private int level;
    private long nobleId;
    private String name;

    public int getLevel() {
        return level;
    }

    public long getNobleId() {
        return nobleId;
    }

    public String getName() {
        return name;
    }
}
