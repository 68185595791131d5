/*
 * Wraps one list of DataLiveBubble; the accessors are named getData and setData, while a
 * field-based mapper reads the key activeBarrageBubble.
 */
package com.solrino.base.bean.data;

import java.util.ArrayList;

public class DataLiveBubbleList implements BaseData {

    private ArrayList<DataLiveBubble> activeBarrageBubble;

    public ArrayList<DataLiveBubble> getData() {
        return activeBarrageBubble;
    }

    public void setData(ArrayList<DataLiveBubble> activeBarrageBubble) {
        this.activeBarrageBubble = activeBarrageBubble;
    }
}
