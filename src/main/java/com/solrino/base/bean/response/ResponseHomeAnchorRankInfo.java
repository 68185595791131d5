/*
 * Fixes the BaseResponse payload to DataHomeAnchorRankInfo and inherits everything else unchanged.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataHomeAnchorRankInfo;

public class ResponseHomeAnchorRankInfo extends BaseResponse<DataHomeAnchorRankInfo> {
}
