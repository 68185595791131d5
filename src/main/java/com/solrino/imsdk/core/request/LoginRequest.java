/*
 * Produces a login message that contains only operation_type 0. getRequestJson is overridden so
 * the string carries no requester_info, and getRequestObject returns the same single key.
 */
package com.solrino.imsdk.core.request;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginRequest extends BaseRequest {



    @Override
    public String getRequestJson() {

        JSONObject json = new JSONObject();
        try {
            json.put("operation_type", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json.toString();
    }

    @Override
    public JSONObject getRequestObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("operation_type", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

}
