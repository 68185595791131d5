/*
 * Records one past draw: the good's picture and name, a createTime stored as a long, and a
 * separate name field beside goodName.
 */
package com.solrino.base.bean.data;

/**
 * 扭蛋抽奖记录
 */
public class DataBackpackGachaHistory implements BaseData {
    private String goodPic;
    private String goodName;
    private long createTime;
    private String name;

    public String getGoodPic() {
        return goodPic;
    }

    public String getGoodName() {
        return goodName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getName() {
        return name;
    }
}
