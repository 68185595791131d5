/*
 * Types BaseResponse with a DataDramaTabList payload; its toString returns the parent's output
 * unchanged.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataDramaTabList;

/**
 * 广播剧标签数据
 */
public class ResponseRadioDramaTabList extends BaseResponse<DataDramaTabList> {
    @Override
    public String toString() {
        return super.toString();
    }
}
