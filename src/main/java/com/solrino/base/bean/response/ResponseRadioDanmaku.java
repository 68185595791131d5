/*
 * Types BaseResponse with a RadioDanmakuListsData payload, and its toString passes straight
 * through to the parent.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.RadioDanmakuListsData;

/**
 * 弹幕数据
 */
public class ResponseRadioDanmaku extends BaseResponse<RadioDanmakuListsData> {
    @Override
    public String toString() {
        return super.toString();
    }
}
