/*
 * Holds a single bubble id, which defaults to 0 until set.
 */
package com.solrino.base.bean.data;

public class Bubble implements BaseData {

    private long bubbleId;

    public long getBubbleId() {
        return bubbleId;
    }

    public void setBubbleId(long bubbleId) {
        this.bubbleId = bubbleId;
    }
}
