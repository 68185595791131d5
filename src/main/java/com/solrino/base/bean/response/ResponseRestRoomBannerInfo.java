/*
 * Binds BaseResponse to DataRestRoomBannerInfo and inherits everything else unchanged.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataRestRoomBannerInfo;

public class ResponseRestRoomBannerInfo extends BaseResponse<DataRestRoomBannerInfo> {
}
