/*
 * Holds one condition of a chapter dialog: a description, a type code, and three payloads for
 * different condition kinds, namely a branch jump list, a formula and a goods list. Each payload
 * has its own getter and setter, and this class does not tie any payload to a particular
 * conditionType value.
 */
package com.solrino.base.bean.data;

import java.util.List;

/**
 * @Description: 章节气泡对话框VO
 */
public class DataNovelDialogCondition implements BaseData {

    /**
     * 条件描述
     */
    private String conditionDesc;

    /**
     * 条件类型
     */
    private int conditionType;

    /**
     * 条件类型为跳转时，前置章节跳转列表
     */
    private List<DataChapterDetail.BranchJumpBean> optionsList;

    /**
     * 条件为公式
     */
    private DataFormula formulaResp;

    /**
     * 商品类条件对象列表
     */
    private List<DataNovelGoods> goodsList;

    public String getConditionDesc() {
        return conditionDesc;
    }

    public void setConditionDesc(String conditionDesc) {
        this.conditionDesc = conditionDesc;
    }

    public int getConditionType() {
        return conditionType;
    }

    public void setConditionType(int conditionType) {
        this.conditionType = conditionType;
    }

    /**
     * The getter and setter use the name conditionList, but they read and write the optionsList
     * field.
     */
    public List<DataChapterDetail.BranchJumpBean> getConditionList() {
        return optionsList;
    }

    public void setConditionList(List<DataChapterDetail.BranchJumpBean> optionsList) {
        this.optionsList = optionsList;
    }

    public DataFormula getFormulaResp() {
        return formulaResp;
    }

    public void setFormulaResp(DataFormula formulaResp) {
        this.formulaResp = formulaResp;
    }

    public List<DataNovelGoods> getGoodsList() { return goodsList; }

    public void setGoodsList(List<DataNovelGoods> goodsList) { this.goodsList = goodsList; }
}
