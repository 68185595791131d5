/*
 * Builds a quit-room message with operation type 2. getRequestJson adds room_id and room_type and
 * skips requester_info, while getRequestObject returns only operation_type and room_id.
 */
package com.solrino.imsdk.core.request;

import org.json.JSONException;
import org.json.JSONObject;

public class QuitRoomRequest extends BaseRequest {

    /**
     * Defaults to 1 and only reaches the string from getRequestJson.
     */
    private int room_type = 1;

    public int getRoom_type() {
        return room_type;
    }

    public void setRoom_type(int room_type) {
        this.room_type = room_type;
    }

    /**
     * Named roomId here but sent under the room_id key; if left null, that key is dropped from
     * both outputs.
     */
    private String roomId;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    @Override
    public String getRequestJson() {

        JSONObject json = new JSONObject();
        try {
            json.put("operation_type", 2);
            json.put("room_id", roomId);
            json.put("room_type", room_type);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json.toString();
    }

    @Override
    public JSONObject getRequestObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("operation_type", 2);
            json.put("room_id", roomId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

}
