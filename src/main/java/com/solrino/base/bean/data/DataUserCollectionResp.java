/*
 * Holds a collection response made of a title string and a list of timeline items, both kept
 * exactly as passed to the setters with no copying or null handling.
 */
package com.solrino.base.bean.data;

import com.solrino.base.bean.unitydata.TimelineItemResp;

import java.util.List;

/**
 * 我的收藏-返回实体：包括标题与列表数据
 */

public class DataUserCollectionResp {

    private String title;

    private List<TimelineItemResp> userList;


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<TimelineItemResp> getUserList() {
        return userList;
    }

    public void setUserList(List<TimelineItemResp> userList) {
        this.userList = userList;
    }
}
