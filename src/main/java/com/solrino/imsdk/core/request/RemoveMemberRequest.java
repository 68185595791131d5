/*
 * Supplies no body of its own: getRequestObject returns null and getRequestJson defers to the base
 * implementation.
 */
package com.solrino.imsdk.core.request;

import org.json.JSONObject;

public class RemoveMemberRequest extends BaseRequest {

    @Override
    public JSONObject getRequestObject() {
        return null;
    }

    @Override
    public String getRequestJson() {
        return super.getRequestJson();
    }

}
