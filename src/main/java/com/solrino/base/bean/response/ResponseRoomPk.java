/*
 * Binds BaseResponse to DataRoomPkResp as the payload type, declaring nothing further.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataRoomPkResp;

public class ResponseRoomPk extends BaseResponse<DataRoomPkResp> {
}
