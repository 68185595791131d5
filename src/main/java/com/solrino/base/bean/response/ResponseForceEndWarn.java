/*
 * Fixes the BaseResponse payload to DataForceEndWarnInfo, adding no fields or methods.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataForceEndWarnInfo;

public class ResponseForceEndWarn extends BaseResponse<DataForceEndWarnInfo> {
}
