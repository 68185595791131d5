/*
 * Holds two independent DataLogin lists plus a tip string. No code here merges or deduplicates the
 * lists, so one user may appear in both, and any field that was not set is null.
 */
package com.solrino.base.bean.data;

import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

/**
 * @Description: 赠送礼物的用户列表
 */

public class DataReGiftUsers implements BaseData {

    // 以前的用户
    private List<DataLogin> users;
    // 人气角色
    private List<DataLogin> roles;
    private String tip;

    public List<DataLogin> getUsers() {
        return users;
    }

    public void setUsers(List<DataLogin> users) {
        this.users = users;
    }

    public List<DataLogin> getRoles() {
        return roles;
    }

    public void setRoles(List<DataLogin> roles) {
        this.roles = roles;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }
}
