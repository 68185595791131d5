/*
 * Wraps one DataTalkerInfo as a BaseData payload; callers should null-check getTalkerUser before
 * reading its fields.
 */
package com.solrino.base.bean.data;

/**
 * 角色信息的包装类
 */
public class DataTalkerInfoWrap implements BaseData {

    private DataTalkerInfo talkerUser; //聊天人 talkerId 信息

    public DataTalkerInfo getTalkerUser() {
        return talkerUser;
    }

    public void setTalkerUser(DataTalkerInfo talkerUser) {
        this.talkerUser = talkerUser;
    }
}
