/*
 * Wraps DataAudienceCount as the body; toString defers to BaseResponse.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataAudienceCount;

/**
 * 获取直播间关注人数返回类
 */
public class ResponseAudienceCount extends BaseResponse<DataAudienceCount>{
    @Override
    public String toString() {
        return super.toString();
    }
}
