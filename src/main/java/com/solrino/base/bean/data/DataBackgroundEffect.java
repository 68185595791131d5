/*
 * Holds one background audio effect: effect type, resource id, URL, a local path and a string id.
 * parse builds an instance from a JSONObject and fills only effectId, resourceId and url. The path
 * and ID are set only through their setters.
 */
package com.solrino.base.bean.data;

import org.json.JSONObject;

public class DataBackgroundEffect {
    private int effectId; // 音频效果类型
    private long resourceId;
    private String mUrl;
    private String mPath; // 音频效果的文件路径
    private String mID;

    public String getID() {
        return mID;
    }

    public void setID(String mID) {
        this.mID = mID;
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

    public long getResourceId() {
        return resourceId;
    }

    public void setResourceId(long resourceId) {
        this.resourceId = resourceId;
    }

    public String getmUrl() {
        return mUrl;
    }

    public void setmUrl(String mUrl) {
        this.mUrl = mUrl;
    }

    /**
     * Always returns a new non-null object; a null jsonObject yields one with effectId 0,
     * resourceId 0 and null strings.
     */
    public static DataBackgroundEffect parse(JSONObject jsonObject) {
        DataBackgroundEffect dataBackgroundEffect = new DataBackgroundEffect();
        dataBackgroundEffect.parseData(jsonObject);
        return dataBackgroundEffect;
    }

    private void parseData(JSONObject jsonObj) {
        if (jsonObj == null) {
            return;
        }
        // Each key sits in its own try, so a missing or mistyped key leaves only that field at its
        // default. For example, {"effectId":3,"url":"x"} without resourceId gives effectId 3,
        // resourceId 0 and url x.
        try {
            effectId = jsonObj.getInt("effectId");
        } catch (Exception e) {
        }
        try {
            resourceId = jsonObj.getLong("resourceId");
        } catch (Exception e) {
        }
        try {
            mUrl = jsonObj.getString("url");
        } catch (Exception e) {
        }

    }

}
