/*
 * Holds the user's tier record as a plain DataNoble and the opened tier as a DataOpenedNoble,
 * which adds a privilege category list to the DataNoble fields.
 */
package com.solrino.person.network.data;

import com.solrino.base.bean.data.BaseData;
import com.solrino.base.bean.data.DataNoble;

public class DataNobleOpenedInfo implements BaseData {

    /**
     * 会员信息
     */
    private DataNoble userNobleResp;

    /**
     * 已开通的等级信息
     */
    private DataOpenedNoble nobleResp;

    public DataNoble getUserNobleResp() {
        return userNobleResp;
    }

    public void setUserNobleResp(DataNoble userNobleResp) {
        this.userNobleResp = userNobleResp;
    }

    public DataOpenedNoble getNobleResp() {
        return nobleResp;
    }

    public void setNobleResp(DataOpenedNoble nobleResp) {
        this.nobleResp = nobleResp;
    }
}
