/*
 * A user honor record read through getters: ids, names, a style id, a rank, a time, a link, an
 * icon url, and the related fans group and fans group level objects. isDisplay is the only field
 * with a setter, so it is the one value callers can change after the record is built. The two fans
 * group objects are null when they were not filled.
 */
package com.solrino.base.bean.data;

/**
 * 用户荣誉
 */
public class UserHonorResp implements BaseData {
    private String itemName;
    private int styleId;
    private long uid;
    private int type;
    private String name;
    private int presentRank;
    private long time;
    private int isDisplay;
    private long id;
    private String linkUrl;
    private FansGroupResp fansGroupResp;
    private DataFansGroupLevelInfoResp fansGroupLevelInfoResp;
    private String iconUrl;

    public String getItemName() {
        return itemName;
    }

    public int getStyleId() {
        return styleId;
    }

    public long getUid() {
        return uid;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public int getPresentRank() {
        return presentRank;
    }

    public long getTime() {
        return time;
    }

    public int getIsDisplay() {
        return isDisplay;
    }

    public void setIsDisplay(int isDisplay) {
        this.isDisplay = isDisplay;
    }

    public long getId() {
        return id;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public FansGroupResp getFansGroupResp() {
        return fansGroupResp;
    }

    public DataFansGroupLevelInfoResp getFansGroupLevelInfoResp() {
        return fansGroupLevelInfoResp;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
