/*
 * Groups a sending user's profile with a list of official message details; both references are
 * stored as given and are null until set.
 */
package com.solrino.base.bean.data;

import com.solrino.live.network.entity.data.DataLogin;

import java.util.List;

public class DataOfficalMessageDetailList implements BaseData {
    private DataLogin sendUserResp;
    private List<DataOfficalMessageDetail> messages;

    public DataLogin getSendUserResp() {
        return sendUserResp;
    }

    public void setSendUserResp(DataLogin sendUserResp) {
        this.sendUserResp = sendUserResp;
    }

    public List<DataOfficalMessageDetail> getMessages() {
        return messages;
    }

    public void setMessages(List<DataOfficalMessageDetail> messages) {
        this.messages = messages;
    }
}
