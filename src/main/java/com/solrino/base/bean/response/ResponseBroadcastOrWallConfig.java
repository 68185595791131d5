/*
 * Wraps DataBroadcastOrWall as the body; toString defers to BaseResponse.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataBroadcastOrWall;

/**
 * 弹幕屏蔽配置项
 */
public class ResponseBroadcastOrWallConfig extends BaseResponse<DataBroadcastOrWall>{
    @Override
    public String toString() {
        return super.toString();
    }
}
