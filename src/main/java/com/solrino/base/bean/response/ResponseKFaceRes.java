/*
 * Binds BaseResponse to DataKFaceRes, the single-item counterpart of DataKFaceResList.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataKFaceRes;

public class ResponseKFaceRes extends BaseResponse<DataKFaceRes> {
}
