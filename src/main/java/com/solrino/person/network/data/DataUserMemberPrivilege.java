/*
 * Plain holder for one member privilege: four strings, each with a getter and a setter that store
 * and return the value unchanged.
 */
package com.solrino.person.network.data;

import com.solrino.base.bean.data.BaseData;

/**
 * 会员特权项：图标、名称、描述和点击跳转地址
 */
public class DataUserMemberPrivilege implements BaseData {

    /**
     * All four fields stay null until set, so callers reading an entry have to allow for missing
     * values.
     */
    private String itemPicUrl;

    private String itemName;

    private String itemDesc;

    private String jumpUrl;

    public String getItemPicUrl() {
        return itemPicUrl;
    }

    public void setItemPicUrl(String itemPicUrl) {
        this.itemPicUrl = itemPicUrl;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemDesc() {
        return itemDesc;
    }

    public void setItemDesc(String itemDesc) {
        this.itemDesc = itemDesc;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }
}
