/*
 * Sends a custom message with operation type 100: getRequestObject holds content, type,
 * custom_type and ext, and the inherited getRequestJson adds the room, uid, offset, extension,
 * priority and requester fields.
 */
package com.solrino.imsdk.core.request;

import org.json.JSONException;
import org.json.JSONObject;

public class Custom100Request extends BaseUserRequest {

    private static final long serialVersionUID = -7554053436798862154L;

    /**
     * If content is left null, put drops the key rather than sending a null value.
     */
    private String content;

    /**
     * No method assigns ext, so it is always sent as an empty string.
     */
    private String ext = "";

    private int custom_type;

    private int type;

    @Override
    public JSONObject getRequestObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("content", content);
            json.put("type", type);
            json.put("custom_type", custom_type);
            json.put("ext", ext);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCustomType() {
        return custom_type;
    }

    public void setCustomType(int custom_type) {
        this.custom_type = custom_type;
    }

    @Override
    public int getOperationType() {
        return 100;
    }

}
