/*
 * Fixes the BaseResponse payload type to DataRecommendTabList and inherits all behaviour
 * unchanged.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataRecommendTabList;

public class ResponseRecommendTab extends BaseResponse<DataRecommendTabList> {
}
