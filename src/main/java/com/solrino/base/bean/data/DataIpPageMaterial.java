/*
 * Wraps the MaterialResp items for an IP page in the single field materialResps. It is null until
 * set, so callers should check it before iterating.
 */
package com.solrino.base.bean.data;

import com.solrino.base.bean.unitydata.MaterialResp;

import java.util.List;

/**
 * @Desc 获取IP页，一些轮播图，动图，以及自己分享的一些列表
 */

public class DataIpPageMaterial implements BaseData {

    private List<MaterialResp> materialResps;

    public List<MaterialResp> getMaterialResps() {
        return materialResps;
    }

    public void setMaterialResps(List<MaterialResp> materialResps) {
        this.materialResps = materialResps;
    }
}
