/*
 * Carries the start data for a voice connection between two hosts: a message, a pk id and two
 * DataInvitedPkHostBean records. One record is for the host who started and one is for the invited
 * host. Both use the same type, so only the field a record sits in tells the two roles apart.
 */
package com.solrino.base.bean.data;

public class DataVoiceConnectStartInfo implements BaseData {

    private String msg;
    private String pkId;
    private DataInvitedPkHostBean startPKHost;
    private DataInvitedPkHostBean invitedPKHost;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getPkId() {
        return pkId;
    }

    public void setPkId(String pkId) {
        this.pkId = pkId;
    }

    public DataInvitedPkHostBean getStartPKHost() {
        return startPKHost;
    }

    public void setStartPKHost(DataInvitedPkHostBean startPKHost) {
        this.startPKHost = startPKHost;
    }

    public DataInvitedPkHostBean getInvitedPKHost() {
        return invitedPKHost;
    }

    public void setInvitedPKHost(DataInvitedPkHostBean invitedPKHost) {
        this.invitedPKHost = invitedPKHost;
    }


}
