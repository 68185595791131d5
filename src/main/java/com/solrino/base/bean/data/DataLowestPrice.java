/*
 * Holds one long, the question floor price, with a getter, a setter and toString; the primitive
 * field reads 0 until set.
 */
package com.solrino.base.bean.data;

public class DataLowestPrice implements BaseData {

    /**
     * 问题最低悬赏价
     */
    private long questionFloorGoldPrice;

    public long getQuestionFloorGoldPrice() {
        return questionFloorGoldPrice;
    }

    public void setQuestionFloorGoldPrice(long questionFloorGoldPrice) {
        this.questionFloorGoldPrice = questionFloorGoldPrice;
    }

    @Override
    public String toString() {
        // The printed label is questionFloorPrice while the field is questionFloorGoldPrice.
        return "DataLowestPrice{" +
                "questionFloorPrice=" + questionFloorGoldPrice +
                '}';
    }
}
