/*
 * Holds a named block of further groups, a name plus a list of DataGroupInfo summaries. Both stay
 * null until they are set.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataHomeMoreGroup implements BaseData {

    private String name;
    private List<DataGroupInfo> tagRespList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<DataGroupInfo> getTagRespList() {
        return tagRespList;
    }

    public void setTagRespList(List<DataGroupInfo> tagRespList) {
        this.tagRespList = tagRespList;
    }
}
