/*
 * Concrete BaseResponse class with DataUploadInfo as its type parameter.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataUploadInfo;

public class ResponseUploadInfo extends BaseResponse<DataUploadInfo> {
}
