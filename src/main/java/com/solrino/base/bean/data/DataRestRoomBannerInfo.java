/*
 * Banner data for the rest room: a notice string, one prediction room and a list of playback
 * rooms, each stored as given through get/set pairs.
 */
package com.solrino.base.bean.data;

import java.util.List;

public class DataRestRoomBannerInfo implements BaseData {
    private String roomNotice;
    private DataLiveRoomInfo predictionRoom;
    private List<DataLiveRoomInfo> playbackRoom;

    public String getRoomNotice() {
        return roomNotice;
    }

    public void setRoomNotice(String roomNotice) {
        this.roomNotice = roomNotice;
    }

    public DataLiveRoomInfo getPredictionRoom() {
        return predictionRoom;
    }

    public void setPredictionRoom(DataLiveRoomInfo predictionRoom) {
        this.predictionRoom = predictionRoom;
    }

    public List<DataLiveRoomInfo> getPlaybackRoom() {
        return playbackRoom;
    }

    public void setPlaybackRoom(List<DataLiveRoomInfo> playbackRoom) {
        this.playbackRoom = playbackRoom;
    }

    /**
     * Nested rooms are printed through their own toString, and null fields appear as the text
     * null.
     */
    @Override
    public String toString() {
        return "DataRestRoomBannerInfo{" +
                "roomNotice='" + roomNotice + '\'' +
                ", predictionRoom=" + predictionRoom +
                ", playbackRoom=" + playbackRoom +
                '}';
    }

}
