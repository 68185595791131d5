package com.solrino.imsdk.core.request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single-chat (one-to-one) message, operation type 100. Content, custom_type and ext go in the
 * payload; the target uid and priority come from BaseUserRequest.
 */
public class Single100Request extends BaseUserRequest {

    private static final long serialVersionUID = 3150071295514262001L;

    private String content;

    /** Always written, so it starts empty rather than null. */
    private String ext = "";

    private int custom_type;

    @Override
    public JSONObject getRequestObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("content", content);
            json.put("custom_type", custom_type);
            json.put("ext", ext);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setExt(String ext) {
        this.ext = ext == null ? "" : ext;
    }

    public void setCustomType(int customType) {
        this.custom_type = customType;
    }

    @Override
    public int getOperationType() {
        return 100;
    }
}
