package com.solrino.base.event;

import com.solrino.base.bean.data.DataEndLive;

/**
 * Posted when a live ends, with the end data when there is some.
 */
public class LiveEndEvent {
    private DataEndLive data;

    public void setData(DataEndLive data) {
        this.data = data;
    }
}
