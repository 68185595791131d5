/*
 * Wraps a list of garden entries; getSquares returns it as stored, possibly null.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataParadiseItemList implements BaseData {

    private List<DataParadiseItem> squares;

    public List<DataParadiseItem> getSquares() {
        return squares;
    }
}
