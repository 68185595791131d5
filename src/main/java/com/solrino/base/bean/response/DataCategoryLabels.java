/*
 * Response body holding a category label plus a list of timeline items. The list is stored and
 * returned by reference through getData and setData, which map to the field named dynamic.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.BaseData;
import com.solrino.base.bean.data.DataCategoryLabel;
import com.solrino.base.bean.unitydata.TimelineItemResp;

import java.util.List;

public class DataCategoryLabels implements BaseData {

    private DataCategoryLabel categoryLabelResp;
    private List<TimelineItemResp> dynamic;

    public DataCategoryLabel getCategoryLabelResp() {
        return categoryLabelResp;
    }

    public void setCategoryLabelResp(DataCategoryLabel categoryLabelResp) {
        this.categoryLabelResp = categoryLabelResp;
    }

    public List<TimelineItemResp> getData() {
        return dynamic;
    }

    public void setData(List<TimelineItemResp> dynamic) {
        this.dynamic = dynamic;
    }

}
