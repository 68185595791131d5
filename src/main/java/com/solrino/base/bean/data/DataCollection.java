/*
 * Carries a collection result: the total collected count, a list of tabs and the current page of
 * timeline items, each read and written through plain accessors.
 */
package com.solrino.base.bean.data;

import com.solrino.base.bean.unitydata.TimelineItemResp;

import java.util.List;

public class DataCollection implements BaseData {
    private long collectCount;
    private List<DataTabResp> tabList;
    private List<TimelineItemResp> pageData;

    public long getCollectCount() {
        return collectCount;
    }

    public void setCollectCount(long collectCount) {
        this.collectCount = collectCount;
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

    /**
     * Labels differ from the field names: the object prints as DataWork, collectCount as buyCount
     * and pageData as buyList, so searches through printed output must use those labels.
     */
    @Override
    public String toString() {
        return "DataWork{" +
                "buyCount=" + collectCount +
                ", tabList=" + tabList +
                ", buyList=" + pageData +
                '}';
    }
}
