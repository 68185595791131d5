/*
 * Builds a heartbeat body with the room id and the is_anchor flag; the inherited getRequestJson
 * appends requester_info before the body is sent.
 */
package com.solrino.imsdk.core.request;

import org.json.JSONException;
import org.json.JSONObject;

public class HeartBeatRequest extends BaseRequest {

    private static final long serialVersionUID = 11289674160L;

    private String room_id; // 房间号

    /**
     * Sent as an int, 0 unless setIs_anchor is called; no range check limits the value.
     */
    private int is_anchor;

    /**
     * @return the roomId
     */
    public String getRoom_id() {
        return this.room_id;
    }

    /**
     * @param room_id
     *            the roomId to set
     */
    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public int getIs_anchor() {
        return is_anchor;
    }

    public void setIs_anchor(int is_anchor) {
        this.is_anchor = is_anchor;
    }

    @Override
    public JSONObject getRequestObject() {
        // A null room_id is left out of the body, because put with null removes the key.
        JSONObject json = new JSONObject();
        try {
            json.put("room_id", room_id);
            json.put("is_anchor", is_anchor);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

}
