/*
 * Wraps one DataTalkerInfo as its talkerUser field, so the talker data sits one level down.
 */
package com.solrino.talker.match.qa.bean;

import com.solrino.base.bean.data.BaseData;

public class DataTalkerInfoWrap implements BaseData {
    private DataTalkerInfo talkerUser; //talker信息的实体类

    public DataTalkerInfo getTalkerUser() {
        return talkerUser;
    }

    public void setTalkerUser(DataTalkerInfo talkerUser) {
        this.talkerUser = talkerUser;
    }
}
