/*
 * Read-only benefit item with a picture URL and a display name.
 */
package com.solrino.base.bean.data;

/**
 * 会员权益项
 */
public class DataMember implements BaseData {
    private String itemPicUrl;
    private String itemName;

    public String getItemPicUrl() {
        return itemPicUrl;
    }

    public String getItemName() {
        return itemName;
    }
}
