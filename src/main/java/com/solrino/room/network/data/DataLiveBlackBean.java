/*
 * Holds one blacklist entry, pairing a room's info with a user's DataLogin record and an int
 * recommendSource. Two entries count as equal by room id when both carry room info.
 */
package com.solrino.room.network.data;

import com.solrino.base.bean.data.DataLiveRoomInfo;
import com.solrino.live.network.entity.data.DataLogin;

/**
 * 直播间黑名单数据
 */
public class DataLiveBlackBean {

    private DataLiveRoomInfo roomResp;
    private DataLogin userResp;

    private int recommendSource;

    public DataLiveRoomInfo getRoomResp() {
        return roomResp;
    }

    public void setRoomResp(DataLiveRoomInfo roomResp) {
        this.roomResp = roomResp;
    }

    public DataLogin getUserResp() {
        return userResp;
    }

    public void setUserResp(DataLogin userResp) {
        this.userResp = userResp;
    }

    public int getRecommendSource() {
        return recommendSource;
    }

    public void setRecommendSource(int recommendSource) {
        this.recommendSource = recommendSource;
    }


    /**
     * When both roomResp values are non-null, entries match on room id alone, so two beans that
     * both hold room 42 are equal even if their users differ; in all other cases it falls back to
     * Object.equals, which compares identity.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof DataLiveBlackBean) {
            DataLiveBlackBean target = ((DataLiveBlackBean) o);
            if (null != roomResp && null != target.getRoomResp()) {
                return roomResp.getRoomId() == target.getRoomResp().getRoomId();
            }
        }

        return super.equals(o);
    }
}
