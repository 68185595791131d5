/*
 * Pairs a DataRoomTopicResp topic with a list of DataLiveRoomInfo rooms, both stored by reference.
 * The fixed serialVersionUID makes Java serialization check streams against that value instead of
 * a computed one.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataTopicLives implements BaseData {
    /**
     * Instances must be Serializable ({@code Serializable})
     */
    private static final long serialVersionUID = 1582170732777809099L;
    private DataRoomTopicResp topic;

    private List<DataLiveRoomInfo> data;

    public DataRoomTopicResp getTopic() {
        return topic;
    }

    public void setTopic(DataRoomTopicResp topic) {
        this.topic = topic;
    }

    public List<DataLiveRoomInfo> getData() {
        return data;
    }

    public void setData(List<DataLiveRoomInfo> data) {
        this.data = data;
    }
}
