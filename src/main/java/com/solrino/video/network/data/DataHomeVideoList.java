/*
 * Plain mutable holder that pairs a list of timeline items with a list of search-text strings and
 * a list of group-info tags; each field stays null until its setter runs, and each setter stores
 * the given list reference without copying it.
 */
package com.solrino.video.network.data;

import com.solrino.base.bean.data.BaseData;
import com.solrino.base.bean.data.DataGroupInfo;
import com.solrino.base.bean.unitydata.TimelineItemResp;

import java.util.List;

public class DataHomeVideoList implements BaseData {

    private List<TimelineItemResp> data;
    private List<String> searchText;
    private List<DataGroupInfo> tags;

    public List<String> getSearchText() {
        return searchText;
    }

    public void setSearchText(List<String> searchText) {
        this.searchText = searchText;
    }

    public List<DataGroupInfo> getTags() {
        return tags;
    }

    public void setTags(List<DataGroupInfo> tags) {
        this.tags = tags;
    }

    public List<TimelineItemResp> getData() {
        return data;
    }

    public void setData(List<TimelineItemResp> data) {
        this.data = data;
    }

    /**
     * Only the item list is printed here, so searchText and tags never appear in this text.
     */
    @Override
    public String toString() {
        return "DataHomeVideoList{" +
                "data=" + data +
                '}';
    }
}
