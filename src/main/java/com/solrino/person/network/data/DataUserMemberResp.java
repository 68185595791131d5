/*
 * Holds membership purchase data: the goods list, the member privileges and a lowest-price text,
 * plus three int codes for goods types. It is the userMemberResp part of DataMemberNoblePrivilege
 * and does not implement BaseData.
 */
package com.solrino.person.network.data;

import com.solrino.base.bean.data.DataGoods;

import java.util.List;

/**
 * 用户会员列表特权的实体类
 */
public class DataUserMemberResp {
    /**
     * 会员商品列表，包含：包月，包季，包年
     */
    private List<DataGoods> goodsRespList;

    /**
     * 会员特权列表
     */
    private List<DataUserMemberPrivilege> userPrivilegeList;

    /**
     * 最低价格的文案
     */
    private String minPriceOpenText;

    /**
     * 商品类型 包月连续包月
     */
    public static final int CONTINUOUS_MONTHLY_PAYMENT = 59;
    /**
     * 商品类型 包季连续包月
     */
    public static final int CONTINUOUS_QUARTER_PAYMENT = 60;
    /**
     * 商品类型 包年连续包月
     */
    public static final int CONTINUOUS_YEAR_PAYMENT = 62;

    /**
     * The three goods type codes are only declared here; no method in this class compares
     * goodsRespList entries against them.
     */
    public List<DataGoods> getGoodsRespList() {
        return goodsRespList;
    }

    public void setGoodsRespList(List<DataGoods> goodsRespList) {
        this.goodsRespList = goodsRespList;
    }

    public List<DataUserMemberPrivilege> getUserPrivilegeList() {
        return userPrivilegeList;
    }

    public void setUserPrivilegeList(List<DataUserMemberPrivilege> userPrivilegeList) {
        this.userPrivilegeList = userPrivilegeList;
    }

    public String getMinPriceOpenText() {
        return minPriceOpenText;
    }

    public void setMinPriceOpenText(String minPriceOpenText) {
        this.minPriceOpenText = minPriceOpenText;
    }

    @Override
    public String toString() {
        // Prints minPriceOpenText first, then the two lists, each through its elements' toString;
        // a null list prints as "null".
        return "DataUserMemberResp{" +
                "minPriceOpenText='" + minPriceOpenText + '\'' +
                ", goodsRespList=" + goodsRespList +
                ", userPrivilegeList=" + userPrivilegeList +
                '}';
    }
}
