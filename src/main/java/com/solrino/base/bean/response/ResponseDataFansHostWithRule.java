/*
 * Binds BaseResponse to DataFansHostWithRule and adds no members of its own.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataFansHostWithRule;

public class ResponseDataFansHostWithRule extends BaseResponse<DataFansHostWithRule> {
}
