/*
 * Binds BaseResponse to DataRestRoomNotice, recording that type argument for reflection.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataRestRoomNotice;

public class ResponseGetRestRoomNotice extends BaseResponse<DataRestRoomNotice> {
}
