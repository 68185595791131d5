package com.solrino.video.network.data;

import com.solrino.base.bean.data.BaseData;
import com.solrino.base.bean.unitydata.MaterialResp;
import com.solrino.base.bean.unitydata.TimelineItemResp;

import java.util.List;

/**
 * Payload of the material video request: one page of the material's videos, plus the material
 * itself for the page header.
 */
public class DataMaterialVideo implements BaseData {

    private List<TimelineItemResp> list;
    private MaterialResp materialResp;

    public List<TimelineItemResp> getList() {
        return list;
    }

    public void setList(List<TimelineItemResp> list) {
        this.list = list;
    }

    public MaterialResp getMaterialResp() {
        return materialResp;
    }

    public void setMaterialResp(MaterialResp materialResp) {
        this.materialResp = materialResp;
    }
}
