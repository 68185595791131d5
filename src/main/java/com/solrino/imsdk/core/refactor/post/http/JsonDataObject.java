package com.solrino.imsdk.core.refactor.post.http;

import org.json.JSONObject;

/**
 * A data object filled from a JSON object by its subclass.
 */
public abstract class JsonDataObject {

    public JsonDataObject() {
    }

    public JsonDataObject(JSONObject jsonObject) throws SDKParseException {
        initFromJsonObject(jsonObject);
    }

    public abstract JsonDataObject initFromJsonObject(JSONObject jsonObject) throws SDKParseException;
}
