/*
 * Types BaseResponse with a DataReport payload and declares nothing more.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataReport;

public class ResponseDataReport extends BaseResponse<DataReport> {
}
