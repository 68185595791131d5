/*
 * Fixes the BaseResponse payload type to DataDynamicFeedFlow and inherits everything else
 * unchanged.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataDynamicFeedFlow;

public class ResponseDynamicFeedFlow extends BaseResponse<DataDynamicFeedFlow> {
}
