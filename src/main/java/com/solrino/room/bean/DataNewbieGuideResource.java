/*
 * Parsed guide config from the resource package. enterNormalRoomGuide is typed only as Object, so
 * callers must check its runtime type, and either getter returns null when its key is missing.
 */
package com.solrino.room.bean;

import java.io.Serializable;

/**
 * 新手引导资源包里的config.json：各引导的配置.
 */
public class DataNewbieGuideResource implements Serializable {

    private Object enterNormalRoomGuide;
    private DataBackpackGuide backpackGuide;

    public Object getEnterNormalRoomGuide() {
        return enterNormalRoomGuide;
    }

    public DataBackpackGuide getBackpackGuide() {
        return backpackGuide;
    }
}
