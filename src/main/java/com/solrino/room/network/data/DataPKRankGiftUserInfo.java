/*
 * Holds one row of the PK gift ranking. It extends DataLogin but also nests a separate userResp,
 * and it adds the gifted amount and a byte MVP flag.
 */
package com.solrino.room.network.data;

import com.solrino.live.network.entity.data.DataLogin;

/**
 * PK礼物排行榜
 */
public class DataPKRankGiftUserInfo extends DataLogin {
    /**
     * mvp 状态值
     */
    private static final int MVP_VALUE = 0x01;

    private long amount;
    private DataLogin userResp;
    private byte isMvp = 0;

    public void setIsMvp(byte isMvp) {
        this.isMvp = isMvp;
    }

    public long getAmmount() {
        return amount;
    }

    public void setAmmount(long ammount) {
        this.amount = ammount;
    }

    /**
     * True only when isMvp equals 1; the default 0 and any other byte value read as not MVP.
     */
    public boolean isMVP() {
        return isMvp == MVP_VALUE;
    }

    public DataLogin getUserResp() {
        return userResp;
    }

    public void setUserResp(DataLogin userResp) {
        this.userResp = userResp;
    }

}
