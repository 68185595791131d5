package com.solrino.imsdk.core.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Group-chat message, operation type 100. The content goes in the payload; the group (room id) and
 * priority come from BaseUserRequest.
 */
public class Chat100Request extends BaseUserRequest {

    private static final long serialVersionUID = 3150071295514262002L;

    private String content;

    @Override
    public JSONObject getRequestObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public int getOperationType() {
        return 100;
    }
}
