/*
 * Data payload for one page of the PK gift ranking, holding the rows as DataPKRankGiftUserInfo
 * entries in the order they were set.
 */
package com.solrino.room.network.data;

import com.solrino.base.bean.data.BaseData;

import java.util.List;

/**
 * 请求PK礼物排行榜返回数据
 */
public class DataPKGiftRankList implements BaseData {
    private List<DataPKRankGiftUserInfo> data;

    public List<DataPKRankGiftUserInfo> getData() {
        return data;
    }

    public void setData(List<DataPKRankGiftUserInfo> data) {
        this.data = data;
    }
}
