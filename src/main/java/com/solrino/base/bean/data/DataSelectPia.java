/*
 * Couples one topic detail, held in themeResp, with a list of material combination details. Both
 * are plain references that are stored and returned without checks or copying, and both stay null
 * until set.
 */
package com.solrino.base.bean.data;

import java.util.List;

/**
 * 剧集pia编辑相关
 */
public class DataSelectPia implements BaseData {
    private DataTopicDetail themeResp;
    private List<DataMaterialDetail> materialCombinationRespList;

    public DataTopicDetail getThemeResp() {
        return themeResp;
    }

    public void setThemeResp(DataTopicDetail themeResp) {
        this.themeResp = themeResp;
    }

    public List<DataMaterialDetail> getMaterialCombinationRespList() {
        return materialCombinationRespList;
    }

    public void setMaterialCombinationRespList(List<DataMaterialDetail> materialCombinationRespList) {
        this.materialCombinationRespList = materialCombinationRespList;
    }
}
