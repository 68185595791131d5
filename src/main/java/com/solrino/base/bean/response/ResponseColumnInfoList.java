/*
 * Response wrapper that fixes the body type to DataColumnInfoList.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataColumnInfoList;

public class ResponseColumnInfoList extends BaseResponse<DataColumnInfoList>{
}
