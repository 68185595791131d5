/*
 * Holds checkout-screen data in public mutable fields: the goods still to pay for, how many there
 * are, their total price, and the category ids to remove. The count and price start at zero and
 * are never derived from the list, so whoever fills the list must set them too.
 */
package com.solrino.makeface.bean;

import com.solrino.base.bean.data.BaseData;
import com.solrino.base.bean.data.DataMakeFaceGoods;

import java.util.List;
import java.util.Set;

/**
 * 收银台数据信息
 */
public class CashierDate implements BaseData {
    /**
     * 以下为结算界面所用数据
     */
    //需要购买的物品(模型)及数量
    public List<DataMakeFaceGoods> needPayGoods;
    //需要购买的物品(模型)数量
    public int needPayGoodsCount = 0;
    //需要购买的物品(模型)总价
    public double needPayGoodsPrice = 0;
    //需要删除的category
    public Set<Integer> removeCategoryId;

    /**
     * Prints all four fields; a list or set that was never assigned shows as null.
     */
    @Override
    public String toString() {
        return "CashierDate{" +
                "needPayGoods=" + needPayGoods +
                ", needPayGoodsCount=" + needPayGoodsCount +
                ", needPayGoodsPrice=" + needPayGoodsPrice +
                ", removeCategoryId=" + removeCategoryId +
                '}';
    }
}
