/*
 * Carries one user record and a list of DataNoble tier records, with plain accessors and no logic.
 * Either part is null until set.
 */
package com.solrino.person.network.data;

import com.solrino.base.bean.data.BaseData;
import com.solrino.base.bean.data.DataNoble;
import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

/**
 * 守护等级实体类
 */
public class DataNobleTabs implements BaseData {

    /**
     * 用户个人信息
     */
    private DataLogin userResp;

    /**
     * 用户等级列表
     */
    private List<DataNoble> nobleRespList;

    public DataLogin getUserResp() {
        return userResp;
    }

    public void setUserResp(DataLogin userResp) {
        this.userResp = userResp;
    }

    public List<DataNoble> getNobleRespList() {
        return nobleRespList;
    }

    public void setNobleRespList(List<DataNoble> nobleRespList) {
        this.nobleRespList = nobleRespList;
    }
}
