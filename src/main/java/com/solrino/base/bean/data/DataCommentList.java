/*
 * Wraps one list of DataComment items, which getData returns as stored; it is null when never
 * assigned.
 */
package com.solrino.base.bean.data;

import java.util.List;

/**
 * 评论/弹幕列表
 */
public class DataCommentList implements BaseData {
    private List<DataComment> data;

    public List<DataComment> getData() {
        return data;
    }
}
