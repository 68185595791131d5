/*
 * Write-only pia drama search request: keyword, type id, tag ids, tab id and paging values. The
 * setters store values unchecked, so a page number of 0 or a null tag list is kept as given.
 */
package com.solrino.base.bean.data;

import java.util.List;

/**
 * pia戏剧本搜索的请求体
 */
public class DataRequestPiaDramaSearch implements BaseData {
    private String keyword;
    private long typeId;
    private List<Integer> tagIds;
    private long tabId;
    private int pageNo;
    private int pageSize;

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setTypeId(long typeId) {
        this.typeId = typeId;
    }

    public void setTagIds(List<Integer> tagIds) {
        this.tagIds = tagIds;
    }

    public void setTabId(long tabId) {
        this.tabId = tabId;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
