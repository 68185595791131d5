package com.solrino.base.bean.data;

import com.solrino.live.network.entity.data.DataLogin;

/**
 * 用户的会员/贵族信息, used to show the K member or noble icon next to a user.
 * userType holds the same values as DataLogin's newUserType and is read the same way.
 */
public class UserExtraInfo implements BaseData {

    /**
     * Icon heights in px for the noble and the K member icon in a live room.
     */
    public static final int USER_NOBLE_LIVE_HEIGHT = 54;
    public static final int USER_KMEMBER_LIVE_HEIGHT = 48;

    private int userType;
    private boolean vip;
    private int memberType;
    private DataNoble userNobleResp;
    private int nobleHeight;

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public boolean isKVipUser() {
        return userType == DataLogin.USER_TYPE_PAY_VIP;
    }

    /**
     * Same rule as DataLogin.isNobleUser: a noble type with noble data whose nobleId is above 0.
     */
    public boolean isNobleUser() {
        return userType == DataLogin.USER_TYPE_NOBLE && userNobleResp != null && userNobleResp.getNobleId() > 0;
    }

    public int getMemberType() {
        return memberType;
    }

    public void setMemberType(int memberType) {
        this.memberType = memberType;
    }

    public DataNoble getUserNobleResp() {
        return userNobleResp;
    }

    public void setUserNobleResp(DataNoble userNobleResp) {
        this.userNobleResp = userNobleResp;
    }

    public int getNobleHeight() {
        return nobleHeight;
    }

    public void setNobleHeight(int nobleHeight) {
        this.nobleHeight = nobleHeight;
    }
}
