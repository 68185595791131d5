/*
 * Builds a join-room message with operation type 1. getRequestJson serializes its own object with
 * room_id, operation_type and room_type and adds no requester_info. getRequestObject returns only
 * room_id and operation_type, so the two outputs differ by room_type.
 */
package com.solrino.imsdk.core.request;

import org.json.JSONException;
import org.json.JSONObject;

public class JoinRoomRequest extends BaseRequest {

    private static final long serialVersionUID = 899999L;

    private String room_id = ""; // 房间号

    /**
     * Defaults to 1 and is sent only in the string from getRequestJson.
     */
    private int room_type = 1;

    /**
     * @return the roomId
     */
    public String getRoom_id() {
        return room_id;
    }

    public int getRoom_type() {
        return room_type;
    }

    public void setRoom_type(int room_type) {
        this.room_type = room_type;
    }

    /**
     * @param room_id
     *            the roomId to set
     */
    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    @Override
    public String getRequestJson() {

        // Built separately from getRequestObject, so keys added there do not reach this string.
        JSONObject json = new JSONObject();
        try {
            json.put("room_id", room_id);
            json.put("operation_type", 1);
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
            json.put("room_id", room_id);
            json.put("operation_type", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

}
