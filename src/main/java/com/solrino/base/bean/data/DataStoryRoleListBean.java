/*
 * Wraps a list of DataStoryRoleBean, returned by reference through getRoles, next to novelId and
 * chapterId fields.
 */
package com.solrino.base.bean.data;

import java.util.ArrayList;

public class DataStoryRoleListBean implements BaseData {

    private long novelId;
    private long chapterId;
    private ArrayList<DataStoryRoleBean> roles;

    public ArrayList<DataStoryRoleBean> getRoles() {
        return roles;
    }

    public void setRoles(ArrayList<DataStoryRoleBean> roles) {
        this.roles = roles;
    }
}
