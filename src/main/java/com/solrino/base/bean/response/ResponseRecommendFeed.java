/*
 * Fixes the BaseResponse payload to DataRecommendFeed and adds no fields or methods.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataRecommendFeed;

public class ResponseRecommendFeed extends BaseResponse<DataRecommendFeed> {
}
