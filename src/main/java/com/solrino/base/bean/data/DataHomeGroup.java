/*
 * Holds the home group screen payload: ads, hot search words, a list of classification blocks and
 * one extra block. Each classification block is a DataHomeGroupList with its own groups, and the
 * extra block is a DataHomeMoreGroup. Data moves only through plain getters and setters, and every
 * field is null until it is set.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataHomeGroup implements BaseData {

    private List<DataAdv> advInfoList;
    private List<String> searchText;//搜索热词
    private List<DataHomeGroupList> classificationList;
    private DataHomeMoreGroup moreClassification;

    public List<String> getSearchText() {
        return searchText;
    }

    public void setSearchText(List<String> searchText) {
        this.searchText = searchText;
    }

    public List<DataAdv> getAdvInfoList() {
        return advInfoList;
    }

    public void setAdvInfoList(List<DataAdv> advInfoList) {
        this.advInfoList = advInfoList;
    }

    public List<DataHomeGroupList> getClassificationList() {
        return classificationList;
    }

    public void setClassificationList(List<DataHomeGroupList> classificationList) {
        this.classificationList = classificationList;
    }

    public DataHomeMoreGroup getMoreClassification() {
        return moreClassification;
    }

    public void setMoreClassification(DataHomeMoreGroup moreClassification) {
        this.moreClassification = moreClassification;
    }
}
