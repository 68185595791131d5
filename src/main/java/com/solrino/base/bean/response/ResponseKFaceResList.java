/*
 * Binds BaseResponse to DataKFaceResList, the list counterpart of DataKFaceRes.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataKFaceResList;

public class ResponseKFaceResList extends BaseResponse<DataKFaceResList> {
}
