/*
 * Fixes the BaseResponse payload to DataKFaceAvgPosList, with no fields or methods added.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataKFaceAvgPosList;

public class ResponseKFaceAvgPos extends BaseResponse<DataKFaceAvgPosList> {
}
