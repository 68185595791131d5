/*
 * Fixes the BaseResponse payload type to DataRoomVirtualModel and inherits all behaviour
 * unchanged.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataRoomVirtualModel;

public class ResponseRoomVirtualModel extends BaseResponse<DataRoomVirtualModel> {
}
