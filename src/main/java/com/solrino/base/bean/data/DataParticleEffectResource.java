/*
 * Read-only particle effect resource record: a long resource id, an int type code, the resource
 * URL and a long update time, none of them interpreted here.
 */
package com.solrino.base.bean.data;

/**
 * 粒子特效资源
 */
public class DataParticleEffectResource implements BaseData {
    private long resourceID;
    private int type;
    private String resourceUrl;
    private long updateTime;

    public long getResourceID() {
        return resourceID;
    }

    public int getType() {
        return type;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public long getUpdateTime() {
        return updateTime;
    }
}
