/*
 * Reads a particle effect id and resource id from an org.json object through the static parse
 * method, which always returns a new instance.
 */
package com.solrino.base.bean.data;

import org.json.JSONObject;

public class DataParticleEffect {
    private int effectId;
    private long resourceId;

    public int getEffectID() {
        return effectId;
    }

    public void setEffectID(int effectId) {
        this.effectId = effectId;
    }

    public long getResourceID() {
        return resourceId;
    }

    public void setResourceID(long resourceId) {
        this.resourceId = resourceId;
    }

    public static DataParticleEffect parse(JSONObject jsonData) {
        DataParticleEffect particleEffect = new DataParticleEffect();
        particleEffect.parseData(jsonData);
        return particleEffect;
    }

    /**
     * A null object leaves both ids at 0; a missing or non-numeric effectId sets it to -1, while a
     * failed resourceId keeps 0, so {"resourceId":5} yields effectId -1 and resourceId 5.
     */
    private void parseData(JSONObject jsonData) {
        if (null == jsonData) {
            return;
        }
        try {
            effectId = jsonData.getInt("effectId");
        } catch (Exception e) {
            effectId = -1;
        }
        try {
            resourceId = jsonData.getLong("resourceId");
        } catch (Exception e) {

        }
    }
}
