/*
 * Groups four parts of member rights data: the user record, advertising slots, goods and privilege
 * categories. Each is a separately settable field, with no logic linking them.
 */
package com.solrino.base.bean.data;

import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

public class DataMemberRights implements BaseData {
    /**
     * User record typed as DataLogin, the same type DataMaterialDetail uses for its user.
     */
    private DataLogin userResp;
    private List<DataAdv> advRespList;//广告权益位数据
    private List<DataGoods> goodsRespList;//商品数据
    private List<DataMemberPrivilege> userPrivilegeList;// 会员及以上权益数据

    public DataLogin getUserResp() {
        return userResp;
    }

    public void setUserResp(DataLogin userResp) {
        this.userResp = userResp;
    }

    public List<DataAdv> getAdvRespList() {
        return advRespList;
    }

    public void setAdvRespList(List<DataAdv> advRespList) {
        this.advRespList = advRespList;
    }

    public List<DataGoods> getGoodsRespList() {
        return goodsRespList;
    }

    public void setGoodsRespList(List<DataGoods> goodsRespList) {
        this.goodsRespList = goodsRespList;
    }

    public List<DataMemberPrivilege> getUserPrivilegeList() {
        return userPrivilegeList;
    }

    public void setUserPrivilegeList(List<DataMemberPrivilege> userPrivilegeList) {
        this.userPrivilegeList = userPrivilegeList;
    }
}
