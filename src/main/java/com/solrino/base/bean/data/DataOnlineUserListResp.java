/*
 * Holds one batch of user profiles together with an isMore flag, whose setter is named setMore;
 * the flag is false until set.
 */
package com.solrino.base.bean.data;

import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

public class DataOnlineUserListResp implements BaseData {

    private boolean isMore;
    private List<DataLogin> userRespList;

    public void setMore(boolean more) {
        isMore = more;
    }

    public boolean isMore() {
        return isMore;
    }

    public List<DataLogin> getUserRespList() {
        return userRespList;
    }

    public void setUserRespList(List<DataLogin> userRespList) {
        this.userRespList = userRespList;
    }
}
