/*
 * Carries the search page's tabs. Each Tab pairs a numeric type with its display name, and the
 * list is handed out through its getter exactly as it was set.
 */
package com.solrino.person.network.data;

import com.solrino.base.bean.data.BaseData;

import java.util.List;

/**
 * Tabs of the search result page. Type 1 is the aggregate tab.
 */
public class DataSearchTab implements BaseData {

    /**
     * null until set, because nothing here initialises it.
     */
    private List<Tab> searchTabRespList;

    public List<Tab> getSearchTabRespList() {
        return searchTabRespList;
    }

    public void setSearchTabRespList(List<Tab> searchTabRespList) {
        this.searchTabRespList = searchTabRespList;
    }

    /**
     * Static nested, so a Tab can be built without a DataSearchTab instance.
     */
    public static class Tab implements BaseData {

        private int type;

        private String name;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
