/*
 * Wraps a list of DataMusicEncounter.Player entries. The setter stores the caller's list by
 * reference without copying it, and the list is null until set, which toString prints as
 * playerinfo=null.
 */
package com.solrino.base.bean.data;

import java.util.ArrayList;

public class DataMEGetAllPlayers implements BaseData {
    private static final long serialVersionUID = 123456789L;

    private ArrayList<DataMusicEncounter.Player> playerinfo;

    public ArrayList<DataMusicEncounter.Player> getPlayerinfo() {
        return playerinfo;
    }

    public void setPlayerinfo(ArrayList<DataMusicEncounter.Player> playerinfo) {
        this.playerinfo = playerinfo;
    }

    @Override
    public String toString() {
        return "DataMEGetAllPlayers{" +
                "playerinfo=" + playerinfo +
                '}';
    }
}
