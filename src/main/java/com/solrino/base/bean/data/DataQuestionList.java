/*
 * One page of live room questions: the question list, an int total count and a long total gold
 * price for questions.
 */
package com.solrino.base.bean.data;

import java.util.List;

/**
 * 直播间提问列表
 */
public class DataQuestionList implements BaseData {
    private List<DataQuestionBean> data;
    private int dataTotal;
    private long questionTotalGoldPrice;

    public List<DataQuestionBean> getData() {
        return data;
    }

    public int getDataTotal() {
        return dataTotal;
    }

    public long getQuestionTotalGoldPrice() {
        return questionTotalGoldPrice;
    }
}
