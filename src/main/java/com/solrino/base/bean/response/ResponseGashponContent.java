/*
 * Fixes the BaseResponse payload type to DataGashponContentList and inherits all behaviour
 * unchanged.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataGashponContentList;

public class ResponseGashponContent extends BaseResponse<DataGashponContentList> {
}
