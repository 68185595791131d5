package com.solrino.base.bean.data;

/**
 * One playback option with an integer type, an RTMP play URL, a description and an isDefault flag,
 * all read-only.
 */
public class DataMultiRate implements BaseData {
    private int type;
    private String rtmpPlayUrl;
    /**
     * False unless assigned, so an option counts as non-default by default.
     */
    private boolean isDefault;
    private String desc;

    public int getType() {
        return type;
    }

    public String getRtmpPlayUrl() {
        return rtmpPlayUrl;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public String getDesc() {
        return desc;
    }
}
