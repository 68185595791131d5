/*
 * Implements BaseExposureData with fixed empty values: biz type 0, content id 0 and null extra
 * data.
 */
package com.solrino.base.bean.data;

import org.json.JSONObject;

/**
 * 空曝光数据
 */
public class EmptyExposureData implements BaseExposureData{
    @Override
    public int getBizType() {
        return 0;
    }

    @Override
    public long getContentId() {
        return 0;
    }

    @Override
    public JSONObject getExtraExpData() {
        return null;
    }
}
