/*
 * Carries a single string, fetchName, with a plain getter and setter.
 */
package com.solrino.base.bean.data;

/**
 * 获取唤混操作指令
 */

public class DataQuickLoginGetInstruction implements BaseData{
    private String fetchName;

    public String getFetchName() {
        return fetchName;
    }

    public void setFetchName(String fetchName) {
        this.fetchName = fetchName;
    }

}
