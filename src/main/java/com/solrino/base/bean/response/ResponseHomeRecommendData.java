/*
 * Fixes the BaseResponse payload to DataHomeRecommendList and declares nothing further.
 */
package com.solrino.base.bean.response;

import com.solrino.base.bean.data.DataHomeRecommendList;

public class ResponseHomeRecommendData extends BaseResponse<DataHomeRecommendList> {
}
