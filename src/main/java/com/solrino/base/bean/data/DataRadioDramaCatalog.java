/*
 * Pairs one radio drama with its list of episode sets as a single BaseData payload, and adds two
 * int codes that callers can compare against.
 */
package com.solrino.base.bean.data;

import java.util.List;

/**
 * 电台广播剧目录
 */
public class DataRadioDramaCatalog implements BaseData {

    /**
     * The two codes are 0 and 1; nothing in this class branches on them.
     */
    public static final int GET_VIDO_ITEM = 0; //获取下剪视频
    public static final int FILTER_VIDO_ITEM = 1; //筛选下剪视频

    private DataRadioDrama radioDramaResponse; //响当

    /**
     * The setter keeps the caller's list reference, so later changes to that list show through the
     * getter.
     */
    private List<DataRadioDramaSet> radioDramaSetList; //广播剧目录

    public List<DataRadioDramaSet> getRadioDramaSetList() {
        return radioDramaSetList;
    }

    public void setRadioDramaSetList(List<DataRadioDramaSet> radioDramaSetList) {
        this.radioDramaSetList = radioDramaSetList;
    }

    public DataRadioDrama getRadioDramaResponse() {
        return radioDramaResponse;
    }

    public void setRadioDramaResponse(DataRadioDrama radioDramaResponse) {
        this.radioDramaResponse = radioDramaResponse;
    }
}
