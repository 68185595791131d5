/*
 * Carries a list of room timeline items, a room count and a filter tab entry. The count is set on
 * its own and is not derived from rooms.size(), so nothing here keeps the two equal.
 */
package com.solrino.base.bean.data;

import com.solrino.base.bean.unitydata.TimelineItemResp;

import java.util.List;

public class DataRoomWorks implements BaseData{

    private List<TimelineItemResp> rooms;

    private int roomsCount;

    /**
     * The filter tab entry is held as a single reference, null until set.
     */
    private DataTabResp filterItem;

    public List<TimelineItemResp> getRooms() {
        return rooms;
    }

    public void setRooms(List<TimelineItemResp> rooms) {
        this.rooms = rooms;
    }

    public int getRoomsCount() {
        return roomsCount;
    }

    public void setRoomsCount(int roomsCount) {
        this.roomsCount = roomsCount;
    }

    public DataTabResp getFilterItem() {
        return filterItem;
    }

    public void setFilterItem(DataTabResp filterItem) {
        this.filterItem = filterItem;
    }
}
