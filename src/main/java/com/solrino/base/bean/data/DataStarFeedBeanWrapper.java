/*
 * Holds one page of feed entries plus paging counts; nothing checks those counts against the size
 * of data.
 */
package com.solrino.base.bean.data;

import java.util.ArrayList;

public class DataStarFeedBeanWrapper implements BaseData {
    public int pageTotal;
    public int pageNo;
    public int pageSize;
    public int dataTotal;
    public ArrayList<DataStarFeedBean> data;
}
