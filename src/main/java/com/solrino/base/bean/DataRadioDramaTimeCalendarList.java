/*
 * Wraps a list of DataRadioDramaTimeCalendar entries as one serializable BaseData, so a single
 * response object carries the whole schedule list.
 */
package com.solrino.base.bean;

import com.solrino.base.bean.data.BaseData;

import java.util.List;

public class DataRadioDramaTimeCalendarList implements BaseData {

    private List<DataRadioDramaTimeCalendar> radioDramaTimeCalendarRespList;

    /**
     * Returns the stored list itself, which stays null until the setter runs, so callers must
     * check before iterating.
     */
    public List<DataRadioDramaTimeCalendar> getRadioDramaTimeCalendarRespList() {
        return radioDramaTimeCalendarRespList;
    }

    public void setRadioDramaTimeCalendarRespList(
            List<DataRadioDramaTimeCalendar> radioDramaTimeCalendarRespList) {
        this.radioDramaTimeCalendarRespList = radioDramaTimeCalendarRespList;
    }
}
