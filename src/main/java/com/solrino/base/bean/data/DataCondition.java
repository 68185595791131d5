/*
 * Describes one condition with its branches, price formula and goods. conditionType is 1 for a
 * value condition or 2 for goods (gift or prop), matching the two constants. The goods appear
 * twice, as a raw goodsIds string and as a goodsList of objects, and getGoodsIdList derives ids
 * only from the list.
 */
package com.solrino.base.bean.data;

import java.util.ArrayList;
import java.util.List;

public class DataCondition implements BaseData {
    public static final int CONDITION_TYPE_VALUE = 1;
    public static final int CONDITION_TYPE_GOODS = 2; // 礼物或道具
    private long conditionId;
    private int conditionType; // 前端：1-1.99 ,2-商品
    private String conditionDesc;
    private List<DataOptions> optionsList; // 前端：分支
    private DataFormula conditionFormula; // 前端：计算价格
    private String goodsIds;
    private List<DataNovelGoods> goodsList;

    public int getConditionType() {
        return conditionType;
    }

    public void setConditionType(int conditionType) {
        this.conditionType = conditionType;
    }

    public String getGoodsIds() {
        return goodsIds;
    }

    public void setGoodsIds(String goodsIds) {
        this.goodsIds = goodsIds;
    }

    public long getConditionId() {
        return conditionId;
    }

    public void setConditionId(long conditionId) {
        this.conditionId = conditionId;
    }

    public List<DataOptions> getOptionsList() {
        return optionsList;
    }

    public void setOptionsList(List<DataOptions> optionsList) {
        this.optionsList = optionsList;
    }

    public String getConditionDesc() {
        return conditionDesc;
    }

    public void setConditionDesc(String conditionDesc) {
        this.conditionDesc = conditionDesc;
    }

    public DataFormula getConditionFormula() {
        return conditionFormula;
    }

    public void setConditionFormula(DataFormula conditionFormula) {
        this.conditionFormula = conditionFormula;
    }

    public List<DataNovelGoods> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<DataNovelGoods> goodsList) {
        this.goodsList = goodsList;
    }

    /**
     * Returns null rather than an empty list when goodsList is unset, while an empty goodsList
     * gives an empty list. Order follows goodsList and duplicates are kept: goods with ids 7, 7
     * and 9 give [7, 7, 9]. The goodsIds string is never read here.
     */
    public List<Long> getGoodsIdList() {
        if (goodsList == null) {
            return null;
        }
        // A new list on each call, so a caller changing it leaves goodsList untouched.
        List<Long> goodsIds = new ArrayList<>();
        for (DataNovelGoods goods : goodsList) {
            // A null element in goodsList makes this call throw NullPointerException.
            goodsIds.add(goods.getId());
        }
        return goodsIds;
    }
}
