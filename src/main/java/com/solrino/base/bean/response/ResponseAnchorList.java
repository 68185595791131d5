/*
 * Wraps DataAnchorList and is marked deprecated, so uses draw compiler warnings; toString defers
 * to BaseResponse.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataAnchorList;

/**
 * 通过频道类型获取正在直播的主播列表
 */
@Deprecated
public class ResponseAnchorList extends BaseResponse<DataAnchorList>{
    @Override
    public String toString() {
        return super.toString();
    }
}
