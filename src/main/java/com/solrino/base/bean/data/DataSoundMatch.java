/*
 * Sound match game entry: type is the one writable field, while the room id, game id and apply key
 * string stay as filled.
 */
package com.solrino.base.bean.data;

/**
 * 声音匹配游戏
 */
public class DataSoundMatch implements BaseData {
    private int type;
    private long roomId;
    private long gameId;
    private String applyKey;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getRoomId() {
        return roomId;
    }

    public long getGameId() {
        return gameId;
    }

    public String getApplyKey() {
        return applyKey;
    }
}
