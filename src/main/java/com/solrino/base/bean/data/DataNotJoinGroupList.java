/*
 * Wraps a list of DataTag groups, which getGroupRespList returns as stored; it is null when
 * absent.
 */
package com.solrino.base.bean.data;

import java.util.List;

/**
 * 未加入的群组列表
 */
public class DataNotJoinGroupList implements BaseData {
    private List<DataTag> groupRespList;

    public List<DataTag> getGroupRespList() {
        return groupRespList;
    }
}
