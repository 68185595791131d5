/*
 * Wraps radioDramaRespList, a list of DataRadioDrama entries that is stored and returned by
 * reference, so it reads null until set.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataDramaRankList implements BaseData {

    private List<DataRadioDrama> radioDramaRespList;

    public List<DataRadioDrama> getRadioDramaRespList() {
        return radioDramaRespList;
    }

    public void setRadioDramaRespList(List<DataRadioDrama> radioDramaRespList) {
        this.radioDramaRespList = radioDramaRespList;
    }

}
