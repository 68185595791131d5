package com.solrino.imsdk.core.models;

import java.io.Serializable;

/**
 * The room_info block of a push message: room id and live status.
 */
public class RoomProfileModel implements Serializable {

    private static final long serialVersionUID = 1009888899L;

    private String room_id;

    private int status;

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
