package com.solrino.base.event;

import com.solrino.base.bean.data.DataGroup;

/**
 * Posted after a group's information was changed.
 */
public class GroupInfoEvent {
    private final DataGroup group;

    public GroupInfoEvent(DataGroup group) {
        this.group = group;
    }

    public DataGroup getGroup() {
        return group;
    }
}
