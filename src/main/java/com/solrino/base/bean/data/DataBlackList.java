/*
 * Wraps a list of DataBlackListBean entries under the field named data.
 */
package com.solrino.base.bean.data;

import java.util.List;

/**
 * 黑名单列表
 */
public class DataBlackList implements BaseData {
    private List<DataBlackListBean> data;

    public List<DataBlackListBean> getData() {
        return data;
    }
}
