/*
 * Pairs a numeric category id with its text in a mutable bean. The id reads 0 and the text null
 * until set, and nothing keeps the two consistent.
 */
package com.solrino.base.bean.data;

public class DataNovelCategory implements BaseData {
    private int classificationId;
    private String classificationStr;

    public int getClassificationId() {
        return classificationId;
    }

    public void setClassificationId(int classificationId) {
        this.classificationId = classificationId;
    }

    public String getClassificationStr() {
        return classificationStr;
    }

    public void setClassificationStr(String classificationStr) {
        this.classificationStr = classificationStr;
    }
}
