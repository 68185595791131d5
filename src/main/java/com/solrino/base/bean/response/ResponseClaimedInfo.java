/*
 * Wraps DataAlreadyClaimedInfo as the body; toString defers to BaseResponse.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataAlreadyClaimedInfo;

/**
 * 查询登录用户直播间已领奖信息
 */
public class ResponseClaimedInfo extends BaseResponse<DataAlreadyClaimedInfo>{

    @Override
    public String toString() {
        return super.toString();
    }

}
