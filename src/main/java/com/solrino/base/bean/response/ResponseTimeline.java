/*
 * Fixes the BaseResponse type parameter to TimelineItemResp for this response.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.unitydata.TimelineItemResp;

public class ResponseTimeline extends BaseResponse<TimelineItemResp> {
}
