/*
 * Binds BaseResponse to DataProfitDetailInfo as the payload type for this response class.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataProfitDetailInfo;

public class ResponseProfitDetail extends BaseResponse<DataProfitDetailInfo> {
}
