/*
 * Carries two separate DataCategoryLabel lists in a mutable bean. Each list is null until set and
 * is stored and returned by reference, so edits made through a getter change the stored list.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataNovelCategoryLabelList implements BaseData {
    private List<DataCategoryLabel> categoryTagList;
    private List<DataCategoryLabel> contentTagList;

    public List<DataCategoryLabel> getCategoryTagList() {
        return categoryTagList;
    }

    public void setCategoryTagList(List<DataCategoryLabel> categoryTagList) {
        this.categoryTagList = categoryTagList;
    }

    public List<DataCategoryLabel> getContentTagList() {
        return contentTagList;
    }

    public void setContentTagList(List<DataCategoryLabel> contentTagList) {
        this.contentTagList = contentTagList;
    }
}
