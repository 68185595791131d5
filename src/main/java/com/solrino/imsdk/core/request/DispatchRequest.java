/*
 * Builds the dispatch body from the room id plus a fixed client_type of 3 and server_type of 0,
 * and relies on the inherited getRequestJson to add requester_info.
 */
package com.solrino.imsdk.core.request;

import org.json.JSONException;
import org.json.JSONObject;

public class DispatchRequest extends BaseRequest {

    private static final long serialVersionUID = 1190900L;

    private String room_id; // 房间号

    /**
     * @return the roomId
     */
    public String getRoom_id() {
        return room_id;
    }

    /**
     * @param room_id
     *            the roomId to set
     */
    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    @Override
    public JSONObject getRequestObject() {
        JSONObject json = new JSONObject();

        try {
            json.put("room_id", room_id);

            // These two values are the same on every request, and no setter changes them.
            json.put("client_type", 3);
            json.put("server_type", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

}
