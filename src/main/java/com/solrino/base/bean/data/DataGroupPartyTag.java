package com.solrino.base.bean.data;

/**
 * 视频的组队活动标签 (type DataTag.TYPE_GROUP_PARTY): the party and the group that holds it.
 */
public class DataGroupPartyTag extends DataTag {
    private int groupId;
    private DataPartyInfo dataPartyInfo;

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public DataPartyInfo getDataPartyInfo() {
        return dataPartyInfo;
    }

    public void setDataPartyInfo(DataPartyInfo dataPartyInfo) {
        this.dataPartyInfo = dataPartyInfo;
    }
}
