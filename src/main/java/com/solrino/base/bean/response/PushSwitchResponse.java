/*
 * Wraps DataPushSwitch as the response body; toString defers to BaseResponse.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataPushSwitch;

/**
 *
 * 功能：推流开关返回类
 *
 */

public class PushSwitchResponse extends BaseResponse<DataPushSwitch> {
    @Override
    public String toString() {
        return super.toString();
    }
}
