/*
 * Wraps DataPushSwitchState as the response body; toString defers to BaseResponse.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataPushSwitchState;

/**
 *
 * 功能：查询推流开关状态返回类
 *
 */

public class PushSwitchStateResponse extends BaseResponse<DataPushSwitchState> {
    @Override
    public String toString() {
        return super.toString();
    }
}
