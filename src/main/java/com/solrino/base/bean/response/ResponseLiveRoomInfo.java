/*
 * Binds BaseResponse to DataLiveRoomInfo; the subclass adds no members.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataLiveRoomInfo;

public class ResponseLiveRoomInfo extends BaseResponse<DataLiveRoomInfo> {
}
