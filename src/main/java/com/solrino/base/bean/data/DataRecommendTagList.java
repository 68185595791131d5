/*
 * Holds two tag lists, data and joinGroup, plus a flag myGroupIsMore that is kept as a raw int.
 * The flag can be read either as that number or as a boolean.
 */
package com.solrino.base.bean.data;

import java.util.List;

/**
 * 标签列表
 */
public class DataRecommendTagList implements BaseData {
    private List<DataTag> data;
    private List<DataTag> joinGroup;
    private int myGroupIsMore;

    public List<DataTag> getData() {
        return data;
    }

    public void setData(List<DataTag> data) {
        this.data = data;
    }

    public List<DataTag> getJoinGroup() {
        return joinGroup;
    }

    public void setJoinGroup(List<DataTag> joinGroup) {
        this.joinGroup = joinGroup;
    }

    public int getMyGroupIsMore() {
        return myGroupIsMore;
    }

    /**
     * Only the value 1 counts as true; 0, 2 or any other value gives false. getMyGroupIsMore still
     * returns the raw number.
     */
    public boolean myGroupIsMore() {
        return myGroupIsMore == 1;
    }

    public void setMyGroupIsMore(int myGroupIsMore) {
        this.myGroupIsMore = myGroupIsMore;
    }
}
