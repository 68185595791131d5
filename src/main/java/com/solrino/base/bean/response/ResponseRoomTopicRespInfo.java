/*
 * Binds BaseResponse to DataRoomTopicResp as the payload type for this response class.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataRoomTopicResp;

public class ResponseRoomTopicRespInfo extends BaseResponse<DataRoomTopicResp> {
}
