/*
 * Groups a classification's id, name and picture URL with its list of IpInfoResp entries; every
 * value passes through plain accessors with no checks.
 */
package com.solrino.base.bean.data;

import com.solrino.base.bean.unitydata.IpInfoResp;

import java.util.List;

/**
 * 分类及其IP列表数据结构
 */

public class DataIficationIpList implements BaseData {

    /**
     * These accessors come before the field declarations; the order has no effect because none of
     * the fields has an initializer.
     */
    public String getClassificationPicUrl() {
        return classificationPicUrl;
    }

    public void setClassificationPicUrl(String classificationPicUrl) {
        this.classificationPicUrl = classificationPicUrl;
    }

    private long    classificationId;
    private String  classificationName;
    private String  classificationPicUrl;
    private List<IpInfoResp> ipInfoRespList;

    public long getClassificationId() {
        return classificationId;
    }

    public void setClassificationId(long classificationId) {
        this.classificationId = classificationId;
    }

    public String getClassificationName() {
        return classificationName;
    }

    public void setClassificationName(String classificationName) {
        this.classificationName = classificationName;
    }

    public List<IpInfoResp> getIpInfoRespList() {
        return ipInfoRespList;
    }

    public void setIpInfoRespList(List<IpInfoResp> ipInfoRespList) {
        this.ipInfoRespList = ipInfoRespList;
    }

    /**
     * Prints the id, the name and the list only, so classificationPicUrl is not included; the list
     * prints through its own toString, and a null name or list prints as null.
     */
    @Override
    public String toString() {
        return "DataIficationIpList{" +
                "classificationId=" + classificationId +
                ", classificationName='" + classificationName + '\'' +
                ", ipInfoRespList=" + ipInfoRespList +
                '}';
    }
}
