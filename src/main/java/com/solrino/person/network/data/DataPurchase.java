/*
 * Holds a purchase listing: a total count, tab entries and the purchased items as TimelineItemResp
 * rows. It has no logic.
 */
package com.solrino.person.network.data;

import com.solrino.base.bean.data.BaseData;
import com.solrino.base.bean.data.DataTabResp;
import com.solrino.base.bean.unitydata.TimelineItemResp;

import java.util.List;

public class DataPurchase implements BaseData {

    /**
     * 购买数量
     */
    private long buyCount;

    /**
     * 作品标签列表
     */
    private List<DataTabResp> tabList;

    /**
     * 购买列表
     */
    private List<TimelineItemResp> buyList;

    /**
     * buyCount is a long stored separately from buyList, so it can differ from buyList.size();
     * nothing here keeps the two in step.
     */
    public long getBuyCount() {
        return buyCount;
    }

    public void setBuyCount(long buyCount) {
        this.buyCount = buyCount;
    }

    public List<DataTabResp> getTabList() {
        return tabList;
    }

    public void setTabList(List<DataTabResp> tabList) {
        this.tabList = tabList;
    }

    public List<TimelineItemResp> getBuyList() {
        return buyList;
    }

    public void setBuyList(List<TimelineItemResp> buyList) {
        this.buyList = buyList;
    }
}
