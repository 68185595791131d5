/*
 * Bundles a user profile, one official message detail and an integer count for a single official
 * message entry.
 */
package com.solrino.base.bean.data;

import com.solrino.live.network.entity.data.DataLogin;

public class DataOfficalMsg implements BaseData {

    /**
     * When instances go through Java serialization this fixed id lets stored forms keep matching
     * after fields change; changing it makes earlier serialized forms unreadable.
     */
    private static final long serialVersionUID = 7546567486133061021L;
    private DataLogin userInfo;

    private DataOfficalMessageDetail officialMsg;

    private int officialNumber;

    public DataLogin getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(DataLogin userInfo) {
        this.userInfo = userInfo;
    }

    public DataOfficalMessageDetail getOfficialMsg() {
        return officialMsg;
    }

    public void setOfficialMsg(DataOfficalMessageDetail officialMsg) {
        this.officialMsg = officialMsg;
    }

    public int getOfficialNumber() {
        return officialNumber;
    }

    public void setOfficialNumber(int officialNumber) {
        this.officialNumber = officialNumber;
    }

    @Override
    public String toString() {
        // officialMsg is put in single quotes like a string and printed through its own toString,
        // or as null.
        return "DataOfficalMsg{" +
                "userInfo=" + userInfo +
                ", officialMsg='" + officialMsg + '\'' +
                ", officialNumber=" + officialNumber +
                '}';
    }
}
