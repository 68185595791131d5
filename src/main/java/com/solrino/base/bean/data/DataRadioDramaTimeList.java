/*
 * Holds a page of update entries plus a living room, and turns the entries into
 * DataRadioDramaTimeItem wrappers. getFilterRadioDramaTimeRespList runs the same neighbour pass as
 * DataRadioDramaNode and drops null entries while wrapping. It then links the first remaining
 * entry to an entry supplied by the caller when the two share an update time.
 */
package com.solrino.base.bean.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 广播剧更新时间
 */
public class DataRadioDramaTimeList implements BaseData {
    private List<DataRadioDramaTime> radioDramaTimeRespList;

    private DataLivingRoom livingRoom;

    public List<DataRadioDramaTime> getRadioDramaTimeRespList() {
        return radioDramaTimeRespList;
    }

    public void setRadioDramaTimeRespList(List<DataRadioDramaTime> radioDramaTimeRespList) {
        this.radioDramaTimeRespList = radioDramaTimeRespList;
    }

    public DataLivingRoom getLivingRoom() {
        return livingRoom;
    }

    public void setLivingRoom(DataLivingRoom livingRoom) {
        this.livingRoom = livingRoom;
    }

    /**
     * Returns null, not an empty list, when the source list is null or empty, but returns an empty
     * list when every entry is null. Both the list entries and the passed entry are modified in
     * place.
     */
    public List<DataRadioDramaTimeItem> getFilterRadioDramaTimeRespList(DataRadioDramaTime dataRadioDramaTime) {
        if (radioDramaTimeRespList != null && radioDramaTimeRespList.size() > 0) {
            int size = radioDramaTimeRespList.size();
            List<DataRadioDramaTimeItem> list = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                DataRadioDramaTime radioDramaTime = radioDramaTimeRespList.get(i);
                if (radioDramaTime != null) {
                    long radioDramaTimeWorkUpdate = radioDramaTime.getWorkUpdateTime();
                    if (i > 0) {
                        DataRadioDramaTime dataRadioDramaTimeBefore = radioDramaTimeRespList.get(i-1);
                        if (dataRadioDramaTimeBefore != null) {
                            radioDramaTime.setHasSameTimeBefore(radioDramaTimeWorkUpdate == dataRadioDramaTimeBefore.getWorkUpdateTime());
                        }
                    }
                    if (i < size - 1) {
                        DataRadioDramaTime dataRadioDramaTimeAfter = radioDramaTimeRespList.get(i+1);
                        if (dataRadioDramaTimeAfter != null) {
                            radioDramaTime.setHasSameTimeAfter(radioDramaTimeWorkUpdate == dataRadioDramaTimeAfter.getWorkUpdateTime());
                        }
                    }

                    // Only non-null entries become items, so once a null has been skipped an
                    // item's position is lower than its entry's position in the source list.
                    DataRadioDramaTimeItem item = new DataRadioDramaTimeItem();
                    item.setDataRadioDramaTime(radioDramaTime);
                    list.add(item);
                }
            }
            // There is no head item if every entry is null, because the list is
            // then empty.
            DataRadioDramaTimeItem headItem = list.isEmpty() ? null : list.get(0);
            if (headItem != null) {
                DataRadioDramaTime headRadioDramaTime = headItem.getDataRadioDramaTime();
                // The id check stops an entry from being linked to itself. Example: a passed entry
                // with id 7 at time 500 and a head with id 9 at time 500 set both flags; a head
                // with id 7, or a head time of 600, leaves both flags unchanged.
                if (headRadioDramaTime != null && dataRadioDramaTime != null && headRadioDramaTime.getId()
                        != dataRadioDramaTime.getId() && headRadioDramaTime.getWorkUpdateTime()
                        == dataRadioDramaTime.getWorkUpdateTime()) {
                    headRadioDramaTime.setHasSameTimeBefore(true);
                    // The passed entry is changed too, so any other holder of that object sees
                    // hasSameTimeAfter become true.
                    dataRadioDramaTime.setHasSameTimeAfter(true);
                }
            }
            return list;
        }
        return null;
    }
}
