/*
 * Feed slot holding a rank, a type and a room id, each of which can be assigned through a setter.
 */
package com.solrino.base.bean.data;

/**
 * 首页推荐位
 */
public class DataFeedIndex implements BaseData {
    /**
     * A plain int with no ordering rule enforced here; it defaults to 0, so an unset slot reads as
     * rank 0.
     */
    private int rank;
    private int type;
    private long roomId;

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }
}
