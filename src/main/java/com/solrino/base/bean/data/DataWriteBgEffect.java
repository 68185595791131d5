/*
 * Wraps one int effect id set through the constructor; with no setter, the id cannot change
 * afterwards.
 */
package com.solrino.base.bean.data;

/**
 * 直播间UI内容中的背景特效id.
 */
public class DataWriteBgEffect implements BaseData {
    private int effectId;

    public DataWriteBgEffect(int effectId) {
        this.effectId = effectId;
    }

    public int getEffectId() {
        return effectId;
    }
}
