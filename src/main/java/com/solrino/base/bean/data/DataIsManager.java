/*
 * Holds a single manager flag that defaults to false. setManager needs no "this" because its
 * parameter does not shadow the field.
 */
package com.solrino.base.bean.data;

/**
 * @Desc 用户是否是管理员
 */

public class DataIsManager implements BaseData {
    private boolean isManager;

    public void setManager(boolean manager) {
        isManager = manager;
    }

    public boolean isManager() {
        return isManager;
    }

}
