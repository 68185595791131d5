/*
 * Read-only works record page: the timeline items, a filter tab item and an int record count,
 * which is stored separately and may differ from the list's size.
 */
package com.solrino.base.bean.data;

import com.solrino.base.bean.unitydata.TimelineItemResp;
import java.util.List;

/**
 * 作品记录
 */
public class DataRecordWorks implements BaseData {
    private List<TimelineItemResp> records;
    private DataTabResp filterItem;
    private int recordCount;

    public List<TimelineItemResp> getRecords() {
        return records;
    }

    public DataTabResp getFilterItem() {
        return filterItem;
    }

    public int getRecordCount() {
        return recordCount;
    }
}
