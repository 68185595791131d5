/*
 * Pairs a DataUserMemberResp block with a DataNoblePrivilege block. toString prints both parts
 * through their own toString methods, which both types override.
 */
package com.solrino.person.network.data;

import com.solrino.base.bean.data.BaseData;

/**
 * 会员实体类
 */
public class DataMemberNoblePrivilege implements BaseData {

    /**
     * 特权列表
     */
    private DataUserMemberResp userMemberResp;

    /**
     * 等级列表
     */
    private DataNoblePrivilege nobleResp;

    public DataUserMemberResp getUserMemberResp() {
        return userMemberResp;
    }

    public void setUserMemberResp(
            DataUserMemberResp userMemberResp) {
        this.userMemberResp = userMemberResp;
    }

    public DataNoblePrivilege getNobleResp() {
        return nobleResp;
    }

    public void setNobleResp(DataNoblePrivilege nobleResp) {
        this.nobleResp = nobleResp;
    }

    /**
     * A part that is null prints as "null", because string concatenation accepts null references.
     */
    @Override
    public String toString() {
        return "DataMemberNoblePrivilege{" +
                "userMemberResp=" + userMemberResp +
                ", nobleResp=" + nobleResp +
                '}';
    }
}
