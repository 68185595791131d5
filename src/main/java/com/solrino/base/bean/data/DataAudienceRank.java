/*
 * Holds a page of ranked users as DataLogin entries, plus dataTotal, a count kept separately from
 * the list's size.
 */
package com.solrino.base.bean.data;

import com.solrino.live.network.entity.data.DataLogin;
import java.util.List;

/**
 * 直播间观众榜
 */
public class DataAudienceRank implements BaseData {
    private List<DataLogin> data;
    private int dataTotal;

    public List<DataLogin> getData() {
        return data;
    }

    public int getDataTotal() {
        return dataTotal;
    }
}
