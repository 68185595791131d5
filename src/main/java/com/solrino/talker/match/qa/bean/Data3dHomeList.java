/*
 * Holds one page of 3D home list items from a paged response, with total count, page size and page
 * number.
 */
package com.solrino.talker.match.qa.bean;

import com.solrino.base.bean.data.BaseData;

import java.util.List;

public class Data3dHomeList  implements BaseData {

    /**
     * 分页列表数据
     */
    public List<Data3dHomeListItemInfo> data;

    /**
     * 数据总量(总条数)
     */
    public int totalCnt;

    /**
     * 每页数据量
     */
    public int pageSize;

    /**
     * 当前页号
     */
    public int pageNo;

}
