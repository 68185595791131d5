/*
 * Response wrapper that fixes the body type to DataImgTxtResp.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataImgTxtResp;

public class ResponseCreateImgTxt extends BaseResponse<DataImgTxtResp> {
}
