/*
 * Binds BaseResponse to a RespTalkerLivingRoomInfo payload, a type resolved without an import.
 */
package com.solrino.base.bean.response;

public class ResponseTalkerLivingRoomInfo extends BaseResponse<RespTalkerLivingRoomInfo> {
}
