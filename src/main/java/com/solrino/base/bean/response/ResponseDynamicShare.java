/*
 * Fixes the BaseResponse payload type to DataDynamicShare, with no members added here.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataDynamicShare;

public class ResponseDynamicShare extends BaseResponse<DataDynamicShare> {
}
