/*
 * Wraps a single DataSingleVirtualModel in faceInfo, which is read and written through a plain
 * getter and setter.
 */
package com.solrino.base.bean.data;

public class DataAddSingleVirtualModel implements BaseData {

    private DataSingleVirtualModel faceInfo;

    public DataSingleVirtualModel getFaceInfo() {
        return faceInfo;
    }

    public void setFaceInfo(DataSingleVirtualModel faceInfo) {
        this.faceInfo = faceInfo;
    }
}
