/*
 * One page of a list response: the paging counters plus the items in data.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class Data3dHomeList implements BaseData {

    public int pageNo;

    public int pageSize;

    public int totalCnt;

    public List<Data3dHomeListItemInfo> data;
}
