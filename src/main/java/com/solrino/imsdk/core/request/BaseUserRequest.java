/*
 * Extends the base request with room-scoped fields (room, target uid, offset, extension, priority)
 * that getRequestJson merges into the subclass body along with the number each subclass returns
 * from getOperationType. Subclasses supply only their payload keys and that number. This class
 * puts its shared keys after the payload is built, so a payload key with the same name is
 * overwritten.
 */
package com.solrino.imsdk.core.request;

import com.solrino.imsdk.core.manager.UserManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseUserRequest extends BaseRequest {

    private static final long serialVersionUID = 1L;

    /**
     * Sent as -1 when setOffset is never called.
     */
    private long offset = -1;

    private String extension = "";

    private String room_id;

    /**
     * Stays 0 unless setUid is called; only a positive value produces uid_list.
     */
    private long uid;
    
    private int priority;

    public long getOffset() {
        return offset;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
    
    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public abstract int getOperationType();

    @Override
    public abstract JSONObject getRequestObject();

    @Override
    public String getRequestJson() {
        UserManager userManager = UserManager.instance();
        JSONObject json = getRequestObject();
        JSONObject rqObject = new JSONObject();
        // Requester details come from the UserManager singleton, not from the uid field on this
        // request.
        try {
            rqObject.put("uid", userManager.getUid());
            rqObject.put("nickname", userManager.getNickName());
            rqObject.put("avatar", userManager.getAvatar());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // If room_id is null, put removes the key, so the output then has no room_id at all.
            json.put("room_id", room_id);
            // A uid of 0 or less leaves uid_list out; a uid of 42 becomes "uid_list":[42].
            if (uid > 0) {
                JSONArray array = new JSONArray();
                array.put(uid);
                json.put("uid_list", array);
            }
            json.put("operation_type", getOperationType());
            json.put("offset", offset);
            json.put("extension", extension);
            json.put("requester_info", rqObject);
            json.put("priority", priority);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json.toString();

    }

}
