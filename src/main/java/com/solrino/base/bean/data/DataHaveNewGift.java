package com.solrino.base.bean.data;

/**
 * 背包是否有新礼物: data is true when there is one.
 */
public class DataHaveNewGift implements BaseData {
    private boolean data;

    public boolean isData() {
        return data;
    }
}
