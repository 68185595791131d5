/*
 * Callback contract that extends RefreshView with one method delivering loaded timeline items
 * together with their category label data.
 */
package com.solrino.group.labelDetail;

import com.solrino.base.bean.response.DataCategoryLabels;
import com.solrino.base.bean.unitydata.TimelineItemResp;
import com.solrino.base.RefreshView;

import java.util.List;

interface LabelDetailCallback extends RefreshView {
    void onLabelDataLoaded(List<TimelineItemResp> dataList, DataCategoryLabels dataCategoryLabels);
}
