/*
 * Builds a quit-chat-room message with operation type 11, room id, nickname and avatar.
 * getRequestJson serializes its own object rather than using the base wrapper, so no
 * requester_info is added. getRequestObject returns an object with the same four keys.
 */
package com.solrino.imsdk.core.request;

import org.json.JSONException;
import org.json.JSONObject;

public class QuitChatRoomRequest extends BaseRequest {

    /**
     * Empty by default so room_id is present unless setRoom_id(null) removes it.
     */
    private String room_id = ""; // 房间号

    /**
     * Supplied by the caller rather than UserManager; if left null, the key is omitted from both
     * outputs.
     */
    private String nick_name;

    private String avatar;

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

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    @Override
    public String getRequestJson() {

        // Repeats getRequestObject's keys, so the two methods must be edited together to stay
        // matched.
        JSONObject json = new JSONObject();
        try {
            json.put("room_id", room_id);
            json.put("operation_type", 11);
            json.put("nick_name", nick_name);
            json.put("avatar", avatar);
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
            json.put("operation_type", 11);
            json.put("nick_name", nick_name);
            json.put("avatar", avatar);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

}
