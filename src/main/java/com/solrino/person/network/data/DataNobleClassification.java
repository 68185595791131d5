/*
 * Describes one privilege category: an id, a name, a description, a lit picture URL, a gray
 * picture URL and a lit flag. It is the element type of the privilege lists in DataNoblePrivilege
 * and DataOpenedNoble. It has only accessors and a toString, and nothing is validated.
 */
package com.solrino.person.network.data;

import com.solrino.base.bean.data.BaseData;

public class DataNobleClassification implements BaseData {

    /**
     * 等级特权分类id
     */
    private long classificationId;

    /**
     * 等级特权分类名字
     */
    private String classificationName;

    /**
     * 等级特权分类点亮图片
     */
    private String classificationPicUrl;

    /**
     * 等级特权分类灰色图片
     */
    private String classificationGrayPicUrl;

    /**
     * 图片是否点亮
     */
    private boolean isLight;

    /**
     * 等级特权分类描述
     */
    private String classificationDesc;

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

    public String getClassificationGrayPicUrl() {
        return classificationGrayPicUrl;
    }

    public void setClassificationGrayPicUrl(String classificationGrayPicUrl) {
        this.classificationGrayPicUrl = classificationGrayPicUrl;
    }

    /**
     * The getter isLight() and setter setLight() form the JavaBean property named light. A mapper
     * that goes by bean properties sees "light", while one that reads fields sees "isLight".
     */
    public boolean isLight() {
        return isLight;
    }

    /**
     * The parameter is named light, so the unqualified isLight on the left can only be the field,
     * and no this. is needed.
     */
    public void setLight(boolean light) {
        isLight = light;
    }

    public String getClassificationDesc() {
        return classificationDesc;
    }

    public void setClassificationDesc(String classificationDesc) {
        this.classificationDesc = classificationDesc;
    }

    @Override
    public String toString() {
        // The printed label is DataNobleClassificationResp, not the class name, so search logs by
        // that label. String values are quoted, while the id and the flag are not.
        return "DataNobleClassificationResp{" +
                "classificationId=" + classificationId +
                ", classificationName='" + classificationName + '\'' +
                ", classificationPicUrl='" + classificationPicUrl + '\'' +
                ", classificationGrayPicUrl='" + classificationGrayPicUrl + '\'' +
                ", isLight=" + isLight +
                ", classificationDesc='" + classificationDesc + '\'' +
                '}';
    }
}
