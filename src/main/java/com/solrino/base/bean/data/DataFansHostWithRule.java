/*
 * Wraps one FansGroupResp, which the getter returns directly; it is null when never assigned.
 */
package com.solrino.base.bean.data;

/**
 * 主播的粉丝团信息
 */
public class DataFansHostWithRule implements BaseData {
    private FansGroupResp fansGroupResp;

    public FansGroupResp getFansGroupResp() {
        return fansGroupResp;
    }
}
