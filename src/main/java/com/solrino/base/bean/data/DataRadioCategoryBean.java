/*
 * Holds one category with four lists of DataRadioCategoryConditionBean options: sort, label, pay
 * type and update type. Beside them sit four default ids, one for each list, which the file marks
 * as not coming from the response. toString prints every field, including all four lists.
 */
package com.solrino.base.bean.data;

import java.util.List;

/**
 * 类型，筛选内容
 */
public class DataRadioCategoryBean implements BaseData {

    private int categoryId;
    private String name;
    private int style;

    /**
     * The four lists are stored and returned by reference, so edits made through a getter change
     * this object. Each list is null until set.
     */
    private List<DataRadioCategoryConditionBean> sortTypeList;
    private List<DataRadioCategoryConditionBean> categoryLabelList;
    private List<DataRadioCategoryConditionBean> payTypeList;
    private List<DataRadioCategoryConditionBean> updateTypeList;

    /**
     * 非返回字段
     */
    private int defaultSortId = -1;
    /**
     * Each default id starts at -1 rather than 0, so a real id of 0 can still be told apart from
     * an unset one.
     */
    private int defaultLabelId = -1;
    private int defaultPayTypeId = -1;
    private int defaultUpdateId = -1;

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public List<DataRadioCategoryConditionBean> getSortTypeList() {
        return sortTypeList;
    }

    public void setSortTypeList(List<DataRadioCategoryConditionBean> sortTypeList) {
        this.sortTypeList = sortTypeList;
    }

    public List<DataRadioCategoryConditionBean> getCategoryLabelList() {
        return categoryLabelList;
    }

    public void setCategoryLabelList(List<DataRadioCategoryConditionBean> categoryLabel) {
        this.categoryLabelList = categoryLabel;
    }

    public List<DataRadioCategoryConditionBean> getPayTypeList() {
        return payTypeList;
    }

    public void setPayTypeList(List<DataRadioCategoryConditionBean> payType) {
        this.payTypeList = payType;
    }

    public int getDefaultSortId() {
        return defaultSortId;
    }

    /**
     * Accepts any int and does not check it against the ids in sortTypeList.
     */
    public void setDefaultSortId(int defaultSortId) {
        this.defaultSortId = defaultSortId;
    }

    public int getDefaultLabelId() {
        return defaultLabelId;
    }

    public void setDefaultLabelId(int defaultLabelId) {
        this.defaultLabelId = defaultLabelId;
    }

    public int getDefaultPayTypeId() {
        return defaultPayTypeId;
    }

    public void setDefaultPayTypeId(int defaultPayTypeId) {
        this.defaultPayTypeId = defaultPayTypeId;
    }

    public List<DataRadioCategoryConditionBean> getUpdateTypeList() {
        return updateTypeList;
    }

    public void setUpdateTypeList(List<DataRadioCategoryConditionBean> updateTypeList) {
        this.updateTypeList = updateTypeList;
    }

    public int getDefaultUpdateId() {
        return defaultUpdateId;
    }

    public void setDefaultUpdateId(int defaultUpdateId) {
        this.defaultUpdateId = defaultUpdateId;
    }

    /**
     * Prints all four lists through their own toString, so the output grows with the number of
     * options.
     */
    @Override
    public String toString() {
        return "DataRadioCategoryBean{" +
                "categoryId=" + categoryId +
                ", name='" + name + '\'' +
                ", style=" + style +
                ", sortTypeList=" + sortTypeList +
                ", categoryLabelList=" + categoryLabelList +
                ", payTypeList=" + payTypeList +
                ", updateTypeList=" + updateTypeList +
                ", defaultSortId=" + defaultSortId +
                ", defaultLabelId=" + defaultLabelId +
                ", defaultPayTypeId=" + defaultPayTypeId +
                ", defaultUpdateId=" + defaultUpdateId +
                '}';
    }
}
