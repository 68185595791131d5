/*
 * Wraps the list of DataRadioDownBean entries as a BaseData payload; the setter replaces the whole
 * list, and the getter returns that same reference.
 */
package com.solrino.base.bean.data;

import java.util.List;

/**
 * 电台新版数据
 */
public class DataRadioDownBeanList implements BaseData {
    private List<DataRadioDownBean> downListResp;

    public List<DataRadioDownBean> getDownListResp() {
        return downListResp;
    }

    public void setDownListResp(List<DataRadioDownBean> downListResp) {
        this.downListResp = downListResp;
    }
}
