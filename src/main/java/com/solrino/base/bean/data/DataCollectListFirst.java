/*
 * Holds the first page of collected items: timeline entries in collectData, a separate list of
 * radio dramas in dramaList, and the showMore flag saying whether a further page exists.
 */
package com.solrino.base.bean.data;

import com.solrino.base.bean.unitydata.TimelineItemResp;

import java.util.List;

public class DataCollectListFirst implements BaseData {

    /**
     * 0无下一页,1有下一页
     */
    private int showMore;

    /**
     * Either list may be null until set; the getters return the stored lists themselves, without
     * copying.
     */
    private List<TimelineItemResp> collectData;

    private List<DataRadioDrama> dramaList;

    public int getShowMore() {
        return showMore;
    }

    public void setShowMore(int showMore) {
        this.showMore = showMore;
    }

    public List<TimelineItemResp> getCollectData() {
        return collectData;
    }

    public void setCollectData(List<TimelineItemResp> collectData) {
        this.collectData = collectData;
    }

    public List<DataRadioDrama> getDramaList() {
        return dramaList;
    }

    public void setDramaList(List<DataRadioDrama> dramaList) {
        this.dramaList = dramaList;
    }
}
