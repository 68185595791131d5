/*
 * Wraps the list of DataRadioDramaTimeCalendar points as a BaseData payload, and each element
 * carries its own today flag.
 */
package com.solrino.base.bean.data;

import java.util.List;

/**
 * 广播剧日历点列表
 */
public class DataRadioDramaTimeCalendarList implements BaseData {

    /**
     * This is null until set, so callers must tell a null field apart from an empty list.
     */
    private List<DataRadioDramaTimeCalendar> radioDramaTimeCalendarRespList;

    public List<DataRadioDramaTimeCalendar> getRadioDramaTimeCalendarRespList() {
        return radioDramaTimeCalendarRespList;
    }

    public void setRadioDramaTimeCalendarRespList(List<DataRadioDramaTimeCalendar> radioDramaTimeCalendarRespList) {
        this.radioDramaTimeCalendarRespList = radioDramaTimeCalendarRespList;
    }
}
