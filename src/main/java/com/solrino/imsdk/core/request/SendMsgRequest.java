/*
 * Builds the payload of a plain text message: a JSON object holding only the content, under
 * operation type 0.
 */
package com.solrino.imsdk.core.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plain text message sent through DMTextMessage; only the content is in the payload.
 */
public class SendMsgRequest extends BaseUserRequest {

    private static final long serialVersionUID = 3150071295514262003L;

    private String content;

    @Override
    public JSONObject getRequestObject() {
        JSONObject json = new JSONObject();
        try {
            // org.json removes the key when the value is null, so a null content yields an empty
            // payload.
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
        return 0;
    }
}
