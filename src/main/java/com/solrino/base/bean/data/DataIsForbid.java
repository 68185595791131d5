/*
 * Pairs a ban flag with a message. The setter is setForbid while the field is isForbid, so
 * JavaBeans tools see a property named forbid.
 */
package com.solrino.base.bean.data;

/**
 * @Desc 用户是否被禁用实体
 */

public class DataIsForbid implements BaseData {
    private boolean isForbid;
    private String message;

    public boolean isForbid() {
        return isForbid;
    }

    public void setForbid(boolean isForbid) {
        this.isForbid = isForbid;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
