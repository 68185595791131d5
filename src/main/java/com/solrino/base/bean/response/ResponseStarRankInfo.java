/*
 * Fixes the BaseResponse payload to DataStarRankInfo, adding no fields or methods.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataStarRankInfo;

public class ResponseStarRankInfo extends BaseResponse<DataStarRankInfo> {
}
