/*
 * Carries gashapon draw state: remaining count, requested count, upper limit, a DataGashaponUser
 * and a list of TimelineItemResp entries, each behind a plain getter and setter.
 */
package com.solrino.base.bean.data;

import com.solrino.base.bean.unitydata.TimelineItemResp;

import java.util.List;

/**
 * 扭蛋相关实体类
 */
public class GashaponBean implements BaseData {

    // 剩余次数
    private int remainCount;

    // 要抽取件数
    private int count;

    // 允许抽取的最大上限
    private int maxCount;

    private DataGashaponUser userResp;

    /**
     * Null until setData is called; the setter keeps the caller's list itself.
     */
    private List<TimelineItemResp> data;

    public int getRemainCount() {
        return remainCount;
    }

    public void setRemainCount(int remainCount) {
        this.remainCount = remainCount;
    }

    public DataGashaponUser getUserResp() {
        return userResp;
    }

    public void setUserResp(DataGashaponUser userResp) {
        this.userResp = userResp;
    }

    public int getCount() {
        return count;
    }

    /**
     * Stores the value as given; nothing here compares it with maxCount or remainCount.
     */
    public void setCount(int count) {
        this.count = count;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public List<TimelineItemResp> getData() {
        return data;
    }

    public void setData(List<TimelineItemResp> data) {
        this.data = data;
    }

}
