/*
 * Builds a body holding only container_id and container_type, which the inherited getRequestJson
 * extends with requester_info.
 */
package com.solrino.imsdk.core.request;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatDispatcherRequest extends BaseRequest {
    private static final long serialVersionUID = 57864741L;
    /**
     * Both fields default to 0 and are sent as they are when no setter runs.
     */
    private long container_id;

    private int container_type;

    @Override
    public JSONObject getRequestObject() {
        // A new object is made on each call, so the requester_info that getRequestJson adds is not
        // kept on this request.
        JSONObject json = new JSONObject();
        try {
            json.put("container_id", container_id);
            json.put("container_type", container_type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    public long getContainer_id() {
        return container_id;
    }

    public void setContainer_id(long container_id) {
        this.container_id = container_id;
    }

    public int getContainer_type() {
        return container_type;
    }

    public void setContainer_type(int container_type) {
        this.container_type = container_type;
    }
}
