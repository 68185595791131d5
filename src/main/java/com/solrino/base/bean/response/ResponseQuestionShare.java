/*
 * Binds BaseResponse to DataQuestionShareInfo as the payload type for this response class.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataQuestionShareInfo;

public class ResponseQuestionShare extends BaseResponse<DataQuestionShareInfo> {
}
