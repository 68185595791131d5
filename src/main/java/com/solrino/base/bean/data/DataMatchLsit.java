/*
 * Wraps a package-private list of DataPkUser; the getter and setter share the same list reference,
 * which is null until set.
 */
package com.solrino.base.bean.data;

import java.util.List;

/**
 * 匹配成功之后的列表
 */
public class DataMatchLsit implements BaseData {
    List<DataPkUser> data;

    public List<DataPkUser> getData() {
        return data;
    }

    public void setData(List<DataPkUser> data) {
        this.data = data;
    }
}
