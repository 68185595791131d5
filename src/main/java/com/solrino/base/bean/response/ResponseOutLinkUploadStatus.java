/*
 * Binds BaseResponse to DataRoomPicAndVideo, a different type from DataRoomPicAndVideoInfo.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataRoomPicAndVideo;

public class ResponseOutLinkUploadStatus extends BaseResponse<DataRoomPicAndVideo> {
}
