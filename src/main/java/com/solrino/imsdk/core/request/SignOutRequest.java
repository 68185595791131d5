/*
 * Produces a sign-out message holding only operation_type 4. getRequestJson is overridden so no
 * requester_info is attached, and getRequestObject returns the same single key.
 */
package com.solrino.imsdk.core.request;

import org.json.JSONException;
import org.json.JSONObject;

public class SignOutRequest extends BaseRequest {



    @Override
    public String getRequestJson() {

        JSONObject json = new JSONObject();

        try {
            json.put("operation_type", 4);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json.toString();
    }

    @Override
    public JSONObject getRequestObject() {
        JSONObject json = new JSONObject();

        try {
            json.put("operation_type", 4);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }



}
