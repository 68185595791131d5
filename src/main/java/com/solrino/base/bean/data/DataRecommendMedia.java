/*
 * Carries a single DataMedia item under the randomContent name as a BaseData payload; it stays
 * null until set.
 */
package com.solrino.base.bean.data;

public class DataRecommendMedia implements BaseData {
    private DataMedia randomContent;

    public DataMedia getRandomContent() {
        return randomContent;
    }

    public void setRandomContent(DataMedia randomContent) {
        this.randomContent = randomContent;
    }
}
