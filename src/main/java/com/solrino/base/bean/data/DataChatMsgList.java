/*
 * Pairs a list of DataChatMsg entries with a pinned flag, both stored and returned as given.
 */
package com.solrino.base.bean.data;

import java.util.List;

/**
 * 数据-视频对话-带有私信列表的bean类
 */
public class DataChatMsgList implements BaseData {

    /**
     * 当前视频对话是否置顶的状态(false 否,true 是)
     */
    private boolean topStatus;

    /**
     * 消息列表
     */
    private List<DataChatMsg> data;

    public boolean getTopStatus() {
        return topStatus;
    }

    public void setTopStatus(boolean topStatus) {
        this.topStatus = topStatus;
    }


    /**
     * Returns the stored list reference, or null when setData was never called.
     */
    public List<DataChatMsg> getData() {
        return data;
    }

    public void setData(List<DataChatMsg> data) {
        this.data = data;
    }
}
