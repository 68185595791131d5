/*
 * One privilege category for members: id, name, picture address, a schema string and the
 * DataMember items under it. DataMemberRights holds a list of these as its privilege data.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataMemberPrivilege implements BaseData {

    private long classificationId;//分类ID
    private String classificationName;//分类名称
    private String classificationPicUrl;//分类图片
    private String classificationSchema;
    /**
     * Items belonging to this category. The getter returns the same list reference the setter
     * stored, and it is null until set.
     */
    private List<DataMember> classificationItems;

    public List<DataMember> getClassificationItems() {
        return classificationItems;
    }

    public void setClassificationItems(List<DataMember> classificationItems) {
        this.classificationItems = classificationItems;
    }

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

    public String getClassificationPicUrl() {
        return classificationPicUrl;
    }

    public void setClassificationPicUrl(String classificationPicUrl) {
        this.classificationPicUrl = classificationPicUrl;
    }

    public String getClassificationSchema() {
        return classificationSchema;
    }

    public void setClassificationSchema(String classificationSchema) {
        this.classificationSchema = classificationSchema;
    }

    @Override
    public String toString() {
        return "DataMemberPrivilege{" +
                "classificationId=" + classificationId +
                ", classificationName='" + classificationName + '\'' +
                ", classificationPicUrl='" + classificationPicUrl + '\'' +
                ", classificationSchema='" + classificationSchema + '\'' +
                '}';
    }
}
