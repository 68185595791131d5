/*
 * Holds one read-only long set id for a background effect.
 */
package com.solrino.base.bean.data;

/**
 * 背景特效
 */
public class DataSetEffectInfo implements BaseData {
    private long setId;

    public long getSetId() {
        return setId;
    }
}
