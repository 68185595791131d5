/*
 * Wraps a list of search result rows. Each DataSearchResult carries its own item type, so one list
 * can mix room, user, tag and keyin rows.
 */
package com.solrino.person.network.data;

import com.solrino.base.bean.data.BaseData;

import java.util.List;

public class DataSearchResultList implements BaseData {

    private List<DataSearchResult> searchStructureRespList;

    public List<DataSearchResult> getSearchStructureRespList() {
        return searchStructureRespList;
    }

    public void setSearchStructureRespList(List<DataSearchResult> searchStructureRespList) {
        this.searchStructureRespList = searchStructureRespList;
    }
}
