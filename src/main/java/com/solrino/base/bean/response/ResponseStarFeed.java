/*
 * Fixes the BaseResponse payload type to DataStarFeed and inherits all behaviour unchanged.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataStarFeed;

public class ResponseStarFeed extends BaseResponse<DataStarFeed> {
}
