/*
 * Wraps a list of DataInviteCode records in one field, data, which stays null until set or filled
 * from a response.
 */
package com.solrino.base.bean.data;

import java.util.List;

/**
 * @Desc 邀请码列表实体
 */

public class DataInviteCodeList implements BaseData {

    private List<DataInviteCode> data;

    public List<DataInviteCode> getData() {
        return data;
    }

    public void setData(List<DataInviteCode> data) {
        this.data = data;
    }
}
