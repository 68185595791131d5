/*
 * Binds BaseResponse to BaseData, leaving the payload as the general base type.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.BaseData;

public class ResponseHome extends BaseResponse<BaseData> {
}
