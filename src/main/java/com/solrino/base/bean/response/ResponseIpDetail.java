/*
 * Fixes the BaseResponse payload to DataInfoIpDetail, adding nothing beyond the type argument.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataInfoIpDetail;

public class ResponseIpDetail extends BaseResponse<DataInfoIpDetail> {
}
