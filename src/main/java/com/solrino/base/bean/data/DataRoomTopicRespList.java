/*
 * Pairs two lists that are delivered together, hot room topics and column categories; either one
 * may be null until it is set.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataRoomTopicRespList implements BaseData {
    /**
     * If instances go through Java serialization, changing this value makes data written under the
     * old value unreadable.
     */
    private static final long serialVersionUID = -7213820742530705043L;

    private List<DataRoomTopicResp> hot;
    private List<DataColumnInfo> category;

    public List<DataRoomTopicResp> getHot() {
        return hot;
    }

    public void setHot(List<DataRoomTopicResp> hot) {
        this.hot = hot;
    }

    public List<DataColumnInfo> getCategory() {
        return category;
    }

    public void setCategory(List<DataColumnInfo> category) {
        this.category = category;
    }
}
