/*
 * Builds an effect record from a JSON object through parse, which creates an empty instance and
 * fills it from the keys effectId, resourceId and url. Each key is read in its own try block, so a
 * key that is missing or of the wrong type does not stop the other keys from being read. No key is
 * read for mID or mPath.
 */
package com.solrino.base.bean.data;

import org.json.JSONObject;

public class DataForegroundEffect {
    private String mID;
    private int effectId;
    private String mPath;
    private String mUrl;
    private long resourceId;

    public String getID() {
        return mID;
    }

    public void setID(String id) {
        this.mID = id;
    }

    public int getEffectId() {
        return effectId;
    }

    public void setEffectId(int effectId) {
        this.effectId = effectId;
    }

    public String getPath() {
        return mPath;
    }

    public void setPath(String path) {
        this.mPath = path;
    }

    public String getmUrl() {
        return mUrl;
    }

    public void setmUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    public long getResourceId() {
        return resourceId;
    }

    public void setResourceId(long resourceId) {
        this.resourceId = resourceId;
    }

    public static DataForegroundEffect parse(JSONObject jsonObject) {
        DataForegroundEffect mDataEffect = new DataForegroundEffect();
        mDataEffect.parseData(jsonObject);
        return mDataEffect;
    }

    private void parseData(JSONObject jsonObject) {
        // A null object returns at once, leaving effectId and resourceId at 0 and mUrl null.
        if (jsonObject == null) {
            return;
        }
        try {
            // getInt throws when the key is absent or not numeric and effectId then becomes -1, so
            // a JSON without effectId gives -1 while a null JSON leaves 0.
            effectId = jsonObject.getInt("effectId");
        } catch (Exception e) {
            effectId = -1;
        }
        try {
            // If resourceId is absent or not numeric, resourceId keeps its default 0.
            resourceId = jsonObject.getLong("resourceId");
        } catch (Exception e) {
            mPath = "";
        }
        try {
            // If url is absent, mUrl stays null.
            mUrl = jsonObject.getString("url");
        } catch (Exception e) {
            mPath = "";

        }
    }

}
