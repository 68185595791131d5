/*
 * List page category tab holding two separate type fields, an int businessType and a String
 * bizType, plus a name; only businessType and name have setters.
 */
package com.solrino.base.bean.data;

/**
 * 列表页的分类tab
 */
public class DataTabResp implements BaseData {
    private int businessType;
    private String bizType;
    private String name;

    public int getBusinessType() {
        return businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public String getBizType() {
        return bizType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
