/*
 * Carries a buy count, a tab list and the timeline items in pageData for the play history. Each is
 * stored and returned unchanged by plain accessors, with no defaults for null lists.
 */
package com.solrino.base.bean.data;

import com.solrino.base.bean.unitydata.TimelineItemResp;

import java.util.List;

public class DataPlayHistoryList implements BaseData {

    private long buyCount;
    private List<DataTabResp> tabList;
    private List<TimelineItemResp> pageData;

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

    public List<TimelineItemResp> getPageData() {
        return pageData;
    }

    public void setPageData(List<TimelineItemResp> pageData) {
        this.pageData = pageData;
    }
}
