/*
 * Wraps one virtual model's details as the data payload of ResponseAddSingleVirtualModel; the
 * field stays null until setFaceInfo is called.
 */
package com.solrino.makeface.bean;

import com.solrino.base.bean.data.BaseData;
import com.solrino.base.bean.data.DataSingleVirtualModel;

public class DataAddSingleVirtualModel implements BaseData {

    private DataSingleVirtualModel faceInfo;//单个虚拟形象模型详情

    public DataSingleVirtualModel getFaceInfo() {
        return faceInfo;
    }

    public void setFaceInfo(DataSingleVirtualModel faceInfo) {
        this.faceInfo = faceInfo;
    }

}
