/*
 * Wraps a single TimelineItemResp in BaseResponse, the same payload type ResponseHomeVideoSingle
 * declares.
 */
package com.solrino.video.network.response;

import com.solrino.base.bean.response.BaseResponse;
import com.solrino.base.bean.unitydata.TimelineItemResp;

public class ResponseHomeVideoDetail extends BaseResponse<TimelineItemResp> {

    @Override
    public String toString() {
        return super.toString();
    }
}
