/*
 * Fixes the BaseResponse payload type to DataGetPkInfo and adds nothing further.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataGetPkInfo;

public class ResponseGetPkInfo extends BaseResponse<DataGetPkInfo> {
}
