/*
 * Wraps LiveRoomPriceData as the body; toString defers to BaseResponse's header-and-data text.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.LiveRoomPriceData;

/**
 *
 * 直播间关闭-获取打赏详情返回类
 *
 */
public class LiveRoomPriceResponse extends BaseResponse<LiveRoomPriceData> {
    @Override
    public String toString() {
        return super.toString();
    }
}
