/*
 * Extends the login user data with PK fields: the opponent's room id, a PK id, a PK state and a
 * checked flag, all held by plain accessors.
 */
package com.solrino.base.bean.data;

import com.solrino.live.network.entity.data.DataLogin;

/**
 * PK用户，在登录用户基础上多了对手房间的roomId
 */
public class DataPkUser extends DataLogin {
    public static final int CAN_PK = 1;
    private long opponentRoomId;
    private long pkId;
    /**
     * New instances start in state CAN_PK (1) rather than 0, so a user whose pkState is never set
     * reads as CAN_PK.
     */
    private int pkState = CAN_PK;
    private boolean isChecked = false;

    public long getOpponentRoomId() {
        return opponentRoomId;
    }

    public void setOpponentRoomId(long opponentRoomId) {
        this.opponentRoomId = opponentRoomId;
    }

    public long getPkId() {
        return pkId;
    }

    public void setPkId(long pkId) {
        this.pkId = pkId;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public int getPkState() {
        return pkState;
    }

    public void setPkState(int pkState) {
        this.pkState = pkState;
    }
}
