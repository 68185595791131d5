/*
 * Wraps radioDramaRespList, a list of DataRadioDrama entries, with accessors declared above the
 * field. The list is stored by reference and reads null until set.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataRadioCategoryDataList implements BaseData {


    public List<DataRadioDrama> getRadioDramaRespList() {
        return radioDramaRespList;
    }

    public void setRadioDramaRespList(List<DataRadioDrama> radioDramaRespList) {
        this.radioDramaRespList = radioDramaRespList;
    }

    private List<DataRadioDrama> radioDramaRespList;

    /**
     * Prints the list through each entry's own toString, or prints null when the list is unset.
     */
    @Override
    public String toString() {
        return "DataRadioCategoryDataList{" +
                "radioDramaRespList=" + radioDramaRespList +
                '}';
    }
}
