/*
 * Binds BaseResponse to DataRoomPicAndVideoInfo, not the DataRoomPicAndVideo type used elsewhere.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataRoomPicAndVideoInfo;

public class ResponseRoomPicAndVideo extends BaseResponse<DataRoomPicAndVideoInfo> {
}
