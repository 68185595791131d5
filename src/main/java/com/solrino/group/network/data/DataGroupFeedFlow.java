package com.solrino.group.network.data;

import com.solrino.base.bean.data.BaseData;

import java.util.List;

/**
 * One page of the group home feed. snapshotId is sent with the next page's request so the
 * server continues the same feed.
 */
public class DataGroupFeedFlow implements BaseData {

    private String snapshotId;
    private List<DataGroupFind> dynamic;

    public String getSnapshotId() {
        return snapshotId;
    }

    public void setSnapshotId(String snapshotId) {
        this.snapshotId = snapshotId;
    }

    public List<DataGroupFind> getDynamic() {
        return dynamic;
    }

    public void setDynamic(List<DataGroupFind> dynamic) {
        this.dynamic = dynamic;
    }
}
