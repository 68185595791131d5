/*
 * Fixes the BaseResponse payload type to DataShareQuestionInfo, adding no fields or methods.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataShareQuestionInfo;

public class ResponseShareQuestionInfo extends BaseResponse<DataShareQuestionInfo> {
}
