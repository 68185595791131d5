/*
 * Fixes the BaseResponse payload type to DataPhotoGroupBgInfo and adds no fields or methods.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataPhotoGroupBgInfo;

public class ResponsePhotoGroupBgInfo extends BaseResponse<DataPhotoGroupBgInfo> {
}
