package com.solrino.base.bean.data;

import java.util.List;

public class DataNotJoinGroupList implements BaseData {
    private List<DataTag> groupRespList;

    public List<DataTag> getGroupRespList() {
        return groupRespList;
    }
}
