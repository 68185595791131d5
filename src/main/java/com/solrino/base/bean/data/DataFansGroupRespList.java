/*
 * Read-only pair of lists, one of FansGroupResp entries and one of plain rule strings; each getter
 * returns its list as stored, or null when absent.
 */
package com.solrino.base.bean.data;

import java.util.List;

/**
 * 粉丝团列表及规则
 */
public class DataFansGroupRespList implements BaseData {
    private List<FansGroupResp> fansGroupRespList;
    private List<String> rule;

    public List<FansGroupResp> getFansGroupRespList() {
        return fansGroupRespList;
    }

    public List<String> getRule() {
        return rule;
    }
}
