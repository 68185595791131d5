/*
 * Holds an online member count and the matching page of fan records, as a plain bean.
 */
package com.solrino.group.network.data;

import com.solrino.base.bean.data.BaseData;
import com.solrino.base.bean.data.DataFansBean;

import java.util.ArrayList;

/**
 * 在线成员列表
 */

public class DataOnlineMember implements BaseData {

    /**
     * A long set on its own, so it can exceed or differ from the size of data.
     */
    private long onlineMemberNum;
    /**
     * Declared as ArrayList rather than List, so a setter call needs that concrete type.
     */
    private ArrayList<DataFansBean> data;

    public ArrayList<DataFansBean> getData() {
        return data;
    }

    public void setData(ArrayList<DataFansBean> data) {
        this.data = data;
    }

    public long getOnlineMemberNum() {
        return onlineMemberNum;
    }

    public void setOnlineMemberNum(long onlineMemberNum) {
        this.onlineMemberNum = onlineMemberNum;
    }

}
