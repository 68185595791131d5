/*
 * Response wrapper that fixes the body type to DataColumnInfo.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataColumnInfo;

public class ResponseColumnInfo extends BaseResponse<DataColumnInfo>{
}
