/*
 * Holds the mini player's type, the entry now playing and a list of entries. getPlayerInfoList
 * never returns null: on first call it creates and keeps an empty ArrayList, so callers can add to
 * it directly. After setPlayerInfoList(null), the next get creates a fresh empty list again.
 */
package com.solrino.base.bean.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 有声播放状态  浮层
 */
public class DataMiniPlayer implements BaseData {
    private int playerType;
    private DataMiniPlayerInfo currentPlayerInfo;
    private List<DataMiniPlayerInfo> playerInfoList;

    public int getPlayerType() {
        return playerType;
    }

    public void setPlayerType(int playerType) {
        this.playerType = playerType;
    }

    public DataMiniPlayerInfo getCurrentPlayerInfo() {
        return currentPlayerInfo;
    }

    public void setCurrentPlayerInfo(DataMiniPlayerInfo currentPlayerInfo) {
        this.currentPlayerInfo = currentPlayerInfo;
    }

    public List<DataMiniPlayerInfo> getPlayerInfoList() {
        if (playerInfoList == null) {
            playerInfoList = new ArrayList<>();
        }
        return playerInfoList;
    }

    public void setPlayerInfoList(List<DataMiniPlayerInfo> playerInfoList) {
        this.playerInfoList = playerInfoList;
    }
}
