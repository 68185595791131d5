package com.solrino.base.bean.data;

/**
 * 花园列表实体
 */
public class DataParadiseItem implements BaseData {

    //花园id
    public long squareId;
    //im group id
    public long groupId;
    //im群名
    public String groupName;
    /**
     * Icon field with no documented format.
     */
    public String icon;
    //房间名称
    public String sceneName;
    //在线人数
    public int curNum;
    //房间总人数
    public int maxNum;
    /**
     * This is local selection state and defaults to false.
     */
    public boolean isSelected = false;
    public boolean inGruopStatus;

}
