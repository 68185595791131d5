/*
 * Fixes the BaseResponse payload to DataTalkerExpressionRes and declares no members of its own.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataTalkerExpressionRes;

public class ResponseDataTalkerExpressionRes extends BaseResponse<DataTalkerExpressionRes> {
}
