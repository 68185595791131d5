/*
 * Holds one page of message list data: the DataMessage entries, a talker match module, a count of
 * pinned entries and an unread red-dot count for likes and follows.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataMessageList implements BaseData {
    /**
     * Stored as given; it is not computed by counting isTop entries in data.
     */
    private int topSize;

    public int getTopSize() {
        return topSize;
    }

    public void setTopSize(int topSize) {
        this.topSize = topSize;
    }

    private List<DataMessage> data; // 消息列表

    public List<DataMessage> getData() {
        return data;
    }

    public void setData(List<DataMessage> data) {
        this.data = data;
    }

    /**
     * 联系我们模块
     */
    private DataTalkerMatch match;

    public DataTalkerMatch getMatch() {
        return match;
    }

    public void setMatch(DataTalkerMatch match) {
        this.match = match;
    }

    private int redCount; // 是否有点赞/关注未读红点

    public int getRedCount() {
        return redCount;
    }

    public void setRedCount(int redCount) {
        this.redCount = redCount;
    }
}
