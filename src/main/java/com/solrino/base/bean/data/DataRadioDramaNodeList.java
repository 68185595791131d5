/*
 * Carries the list of radio drama date nodes as a BaseData payload.
 */
package com.solrino.base.bean.data;

import java.util.List;

/**
 * 广播剧超过时间点的目录
 */
public class DataRadioDramaNodeList implements BaseData {

    /**
     * This is null until the setter runs, and the getter returns this same list, not a copy.
     */
    private List<DataRadioDramaNode> radioDramaDateNodeRespList;

    public List<DataRadioDramaNode> getRadioDramaDateNodeRespList() {
        return radioDramaDateNodeRespList;
    }

    public void setRadioDramaDateNodeRespList(List<DataRadioDramaNode> radioDramaDateNodeRespList) {
        this.radioDramaDateNodeRespList = radioDramaDateNodeRespList;
    }
}
