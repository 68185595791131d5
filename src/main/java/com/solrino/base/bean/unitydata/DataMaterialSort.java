/*
 * Holds the list of UGC classification entries as one data object; the getter and setter pass the
 * same list reference in and out.
 */
package com.solrino.base.bean.unitydata;

import com.solrino.base.bean.data.BaseData;

import java.util.List;

public class DataMaterialSort implements BaseData{

    List<UGCClassificationResp> classificationRespList;

    public List<UGCClassificationResp> getClassificationRespList() {
        return classificationRespList;
    }

    public void setClassificationRespList(List<UGCClassificationResp> classificationRespList) {
        this.classificationRespList = classificationRespList;
    }
}
