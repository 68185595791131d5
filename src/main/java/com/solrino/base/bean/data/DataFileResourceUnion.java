/*
 * Pairs a DataFileMaterialData with a DataFileResource in one entry. Either may be null, because
 * the setters accept any value and neither field has a default.
 */
package com.solrino.base.bean.data;

public class DataFileResourceUnion implements BaseData {

    private DataFileMaterialData materialResp;
    private DataFileResource pendantResp;

    public DataFileMaterialData getMaterialResp() {
        return materialResp;
    }

    public void setMaterialResp(DataFileMaterialData materialResp) {
        this.materialResp = materialResp;
    }

    public DataFileResource getPendantResp() {
        return pendantResp;
    }

    public void setPendantResp(DataFileResource pendantResp) {
        this.pendantResp = pendantResp;
    }
}
